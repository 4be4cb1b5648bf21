/*
 * Runs one password step of setup. The proceed menu item reads both fields and rejects an empty or
 * unmatched entry with a snackbar. Otherwise it hands the password to savePassword, starts the
 * returned class and finishes this screen. Subclasses change only the title and savePassword.
 */
package evtalix.hidefiles.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;

/**
 * First setup step: asks the main password twice, stores it, then replaces itself with the next
 * step. WelcomeFakePassword reuses this screen for the fake password.
 */
public class WelcomeActivity extends AppCompatActivity {

    /**
     * Bound in onCreate; both are read only when proceed is tapped.
     */
    EditText txtPassword, txtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first so the toolbar is the bar being titled; subclasses
        // overwrite this title after super.onCreate.
        getSupportActionBar().setTitle(getString(R.string.welcome_title));

        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtConfirmPassword = (EditText) findViewById(R.id.txtConfirmPassword);
    }

    /**
     * Stores the accepted password and returns the screen of the next setup step.
     */
    protected Class<?> savePassword(String password) {
        SettingsPreferences.setPasswordMain(this, password);
        return WelcomeFakePassword.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_proceed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.menu_action_proceed) {
            return super.onOptionsItemSelected(item);
        }
        String password = txtPassword.getText().toString();
        String confirmPassword = txtConfirmPassword.getText().toString();

        // Empty is checked before the match, so two empty fields show the empty message; for
        // example 1234 and 1243 reach the mismatch branch.
        if (password.equals("")) {
            Snackbar.make(findViewById(R.id.main_layout), "Cannot save empty password. Please fill your new password",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else if (!password.equals(confirmPassword)) {
            Snackbar.make(findViewById(R.id.main_layout), "Password missmatch. Please enter same password",
                    Snackbar.LENGTH_LONG).setAction("Action", null).show();
        } else {
            // savePassword dispatches to the subclass, so in WelcomeFakePassword this stores the
            // fake password and opens the email step.
            startActivity(new Intent(this, savePassword(password)));
            // Finishing drops this step from the back stack, so back does not return to a step
            // that is already stored.
            finish();
        }
        return true;
    }
}
