/*
 * Asks for a recovery email address. The proceed action hides the keyboard and checks the trimmed
 * text loosely. Invalid input shows a snackbar. Valid input sets Globals.isRealPassword, stores
 * the address through SettingsPreferences, opens MainMenu and finishes this screen.
 */
package evtalix.hidefiles.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.utils.Globals;

public class WelcomeEmailActivity extends AppCompatActivity {

    EditText txtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_email);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.emailRecovery_title));

        txtEmail = (EditText) findViewById(R.id.txtEmail);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_proceed, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_action_proceed:

                // getCurrentFocus can return null, in which case there is no keyboard to hide.
                View view = this.getCurrentFocus();
                if (view != null) {
                    InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                boolean isValidEmail = true;
                String email = txtEmail.getText().toString().trim();

                if (email.indexOf("@") == -1){
                    isValidEmail = false;
                }
                else{
                    if (email.indexOf(".") == -1)
                        isValidEmail = false;
                }

                if (!isValidEmail){
                    Snackbar.make(findViewById(R.id.main_layout), "Please enter a valid email", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                else{
                    // Set before MainMenu starts; MainMenuRecyclerAdapter reads this flag to size
                    // its cells.
                    Globals.isRealPassword = true;

                    SettingsPreferences.setRecoveryEmail(WelcomeEmailActivity.this, email);

                    Intent intent = new Intent(this, MainMenu.class);
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back in MainMenu does not return
                    // here.
                    finish();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
