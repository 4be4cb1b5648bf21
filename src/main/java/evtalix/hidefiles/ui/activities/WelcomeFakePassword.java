/*
 * Reuses WelcomeActivity's form and checks. It changes the title, stores the accepted value as the
 * fake password and goes on to WelcomeEmailActivity.
 */
package evtalix.hidefiles.ui.activities;

import android.os.Bundle;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;

/**
 * Second setup step: the fake password, which opens the decoy vault.
 */
public class WelcomeFakePassword extends WelcomeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent has set the main title, replacing it.
        getSupportActionBar().setTitle(getString(R.string.welcomeFake_title));
    }

    @Override
    protected Class<?> savePassword(String password) {
        SettingsPreferences.setPasswordFake(this, password);
        return WelcomeEmailActivity.class;
    }
}
