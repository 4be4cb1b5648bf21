/*
 * Gates one of three settings screens behind a credential check. The checker type from the
 * launching intent sets the title, body text, hint and which input field is shown, all in
 * onCreate. Pressing Done passes the trimmed text of the field matching that type to verifyInput,
 * which compares it with values from SettingsPreferences. On a match it opens the matching
 * settings activity and leaves via onBackPressed; otherwise it shows a Snackbar and waits for
 * another try.
 */
package evtalix.hidefiles.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.utils.IntentVariables;

public class SettingsPasswordCheckedActivity extends AppCompatActivity {

    //visual elements
    TextView txtBody;
    EditText txtPassword, txtEmail;

    /**
     * Holds the checker type read from the launching intent. It selects both the screen text in
     * onCreate and which stored values verifyInput accepts.
     */
    int checkerType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_password_checked);


        Intent intent = getIntent();
        // The launching intent must carry extras, since getExtras() is dereferenced directly; a
        // Bundle without this key yields 0.
        checkerType = intent.getExtras().getInt(IntentVariables.SETTINGS_CHEKER_TYPE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        txtBody = (TextView)findViewById(R.id.txtBody);
        txtPassword = (EditText)findViewById(R.id.txtPassword);
        txtEmail = (EditText)findViewById(R.id.txtEmail);

        // A checker type matching none of the three branches leaves every field and text as the
        // layout defines them, and verifyInput then always reports wrong input.
        if (checkerType == IntentVariables.SETTINGS_CHECKER_TYPE_MAIN)
        {
            getSupportActionBar().setTitle(R.string.checker_title_main);
            txtPassword.setVisibility(View.VISIBLE);
            txtBody.setText(R.string.checker_body_main);
            txtPassword.setHint(R.string.checker_text_hint_main);
        }
        else
        if (checkerType == IntentVariables.SETTINGS_CHECKER_TYPE_FAKE)
        {
            getSupportActionBar().setTitle(R.string.checker_title_fake);
            txtPassword.setVisibility(View.VISIBLE);
            txtBody.setText(R.string.checker_body_fake);
            txtPassword.setHint(R.string.checker_text_hint_fake);
        }
        else
        if (checkerType == IntentVariables.SETTINGS_CHECKER_TYPE_EMAIL)
        {
            getSupportActionBar().setTitle(R.string.checker_title_email);
            txtEmail.setVisibility(View.VISIBLE);
            txtBody.setText(R.string.checker_body_email);
            txtEmail.setHint(R.string.checker_text_hint_email);
        }


        // One listener serves both fields; it reads from the field chosen by checkerType, not from
        // the view that fired the event.
        EditText.OnEditorActionListener editTextListener = new EditText.OnEditorActionListener(){
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {

                if(actionId == EditorInfo.IME_ACTION_DONE) {

                    if (checkerType == IntentVariables.SETTINGS_CHECKER_TYPE_EMAIL) {
                        // trim() drops surrounding spaces, so " secret " is compared as "secret".
                        verifyInput(txtEmail.getText().toString().trim());
                    }
                    else
                    {
                        verifyInput(txtPassword.getText().toString().trim());
                    }
                }
                // Returning true consumes every editor action, including ones other than Done,
                // which are then ignored.
                return true;
            }
        };
        txtPassword.setOnEditorActionListener(editTextListener);
        txtEmail.setOnEditorActionListener(editTextListener);

    }

    /**
     * Hides the soft keyboard, then checks the input against the stored values for the current
     * checkerType. Each successful branch returns early, so the wrong-input Snackbar at the end is
     * reached only when nothing matched.
     */
    public void verifyInput (String userInput)
    {
        //hide the keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (checkerType == IntentVariables.SETTINGS_CHECKER_TYPE_MAIN) {
            String password = SettingsPreferences.getPasswordMain(this);
            if (password.equals(userInput)) {
                Intent intent = new Intent(SettingsPasswordCheckedActivity.this, SettingsMainPasswordActivity.class);
                startActivity(intent);
                // Called after startActivity so this checker leaves the back stack, and Back from
                // the settings screen does not return to it.
                onBackPressed();
                return;
            }
        }
        else
        if (checkerType == IntentVariables.SETTINGS_CHECKER_TYPE_FAKE) {
            String fakePassword = SettingsPreferences.getPasswordFake(this);
            String mainPassword = SettingsPreferences.getPasswordMain(this);
            // The fake-password settings accept either the fake or the main password.
            if (fakePassword.equals(userInput) || mainPassword.equals(userInput)) {
                Intent intent = new Intent(SettingsPasswordCheckedActivity.this, SettingsFakePasswordActivity.class);
                startActivity(intent);
                onBackPressed();
                return;
            }
        }
        else
        if (checkerType == IntentVariables.SETTINGS_CHECKER_TYPE_EMAIL) {
            String password = SettingsPreferences.getPasswordMain(this);
            String email = SettingsPreferences.getRecoveryEmail(this);
            // Either the main password or the stored recovery email itself unlocks the email
            // settings; the comparison is exact and case-sensitive.
            if (password.equals(userInput) || email.equals(userInput)) {
                Intent intent = new Intent(SettingsPasswordCheckedActivity.this, SettingsEmailActivity.class);
                startActivity(intent);
                onBackPressed();
                return;
            }
        }



        //display message of the wrong input
        Snackbar.make(findViewById(R.id.main_layout), "Wrong data . Please enter correct one", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }




}
