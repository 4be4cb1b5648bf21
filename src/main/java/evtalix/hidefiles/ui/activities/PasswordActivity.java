/*
 * Shows a numeric keypad lock screen and picks the mode the app runs in from the code entered.
 * Each keypad button goes through onClick, which builds the code in txtPassword one character at a
 * time. The submit key hands that text to checkPassword. checkPassword compares it with the main
 * and fake passwords from SettingsPreferences and records the result in the shared static
 * Globals.isRealPassword, which other screens such as SettingsActivity read to decide what to
 * show. When the entered password switches the mode, the app's launch activity is started again
 * after this screen finishes, and back sends the user to the home screen.
 */
package evtalix.hidefiles.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.ui.view.SquareImageView;
import evtalix.hidefiles.utils.Globals;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText txtPassword;
    private TextView txtAppName;
    private SquareImageView imgAppIcon;

    /**
     * Becomes true once either stored password matches and false on empty or wrong input; only
     * checkPassword writes it.
     */
    private boolean isPasswordSet = false;

    /**
     * Keypad keys. Each digit key's first child must be a TextView whose text is what gets
     * appended on click, so the layout, not this class, decides which character each key adds.
     */
    RelativeLayout btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix,
                   btnSeven, btnEight, btnNine, btnZero, btnBack, btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        txtPassword = (EditText) this.findViewById(R.id.txtPassword);
        txtAppName = (TextView) this.findViewById(R.id.txtAppName);
        imgAppIcon = (SquareImageView) this.findViewById(R.id.imgAppIcon);

        btnOne = (RelativeLayout) this.findViewById(R.id.btnOne);
        btnTwo = (RelativeLayout) this.findViewById(R.id.btnTwo);
        btnThree = (RelativeLayout) this.findViewById(R.id.btnThree);
        btnFour = (RelativeLayout) this.findViewById(R.id.btnFour);
        btnFive = (RelativeLayout) this.findViewById(R.id.btnFive);
        btnSix = (RelativeLayout) this.findViewById(R.id.btnSix);
        btnSeven = (RelativeLayout) this.findViewById(R.id.btnSeven);
        btnEight = (RelativeLayout) this.findViewById(R.id.btnEight);
        btnNine = (RelativeLayout) this.findViewById(R.id.btnNine);
        btnZero = (RelativeLayout) this.findViewById(R.id.btnZero);
        btnBack = (RelativeLayout) this.findViewById(R.id.btnBack);
        btnSubmit = (RelativeLayout) this.findViewById(R.id.btnSubmit);

        // One listener, this activity, serves all twelve keys; onClick tells them apart by object
        // identity.
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        btnSeven.setOnClickListener(this);
        btnEight.setOnClickListener(this);
        btnNine.setOnClickListener(this);
        btnZero.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // The name and icon shown are those of this app's own package, read through Globals.
        txtAppName.setText(Globals.getApplicationName(getBaseContext()));
        // If the package lookup throws NameNotFoundException it is swallowed, and the icon view
        // keeps whatever the layout set.
        try {
            imgAppIcon.setImageDrawable(Globals
                    .getApplicationIcon(getBaseContext(),
                            Globals.getPackageName(getBaseContext())));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Empty input is handled first, so it never reaches the comparisons, and a stored password of
     * "" (how the settings screens record a disabled one) can never match. The main password is
     * compared before the fake one, so if both were equal the main mode wins.
     */
    public void checkPassword(String userPassword) {

        String mainPassword = SettingsPreferences.getPasswordMain(this);
        String fakePassword = SettingsPreferences.getPasswordFake(this);

        // True only when the match changes Globals.isRealPassword, e.g. fake mode is active and
        // the main password is entered.
        boolean isRestartRequired = false;

        if (userPassword.equals("")) {
            this.isPasswordSet = false;
            txtPassword.setText("");
        } else if (mainPassword.equals(userPassword)) {
            this.isPasswordSet = true;
            // A restart is needed only when switching from fake to real mode; entering the main
            // password while already in real mode just closes this screen.
            if (!Globals.isRealPassword) {
                isRestartRequired = true;
            }
            Globals.isRealPassword = true;
            // finish() only schedules closing, so the code below still runs and can start the
            // relaunch intent.
            finish();

            if (isRestartRequired) {
                // Launch intent for this app's own package; FLAG_ACTIVITY_CLEAR_TOP closes
                // activities above an existing instance of it, so screens opened under the
                // previous mode are dropped.
                Intent i = getBaseContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(
                                getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

        } else if (fakePassword.equals(userPassword)) {
            this.isPasswordSet = true;
            // Mirrors the main branch: a restart happens only when switching from real to fake
            // mode.
            if (Globals.isRealPassword) {
                isRestartRequired = true;
            }
            Globals.isRealPassword = false;
            finish();

            if (isRestartRequired) {
                Intent i = getBaseContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(
                                getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }

        } else {
            // On a wrong code the field is cleared and the hint turns red, and the user stays on
            // this screen.
            this.isPasswordSet = false;
            txtPassword.setText("");
            txtPassword.setHintTextColor(Color.RED);
        }
    }

    @Override
    public void onClick(View v) {
        // Each digit key appends its label, e.g. text "12" plus the third key's label gives "123".
        if (v == btnOne) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnOne.getChildAt(0)).getText());
        } else if (v == btnTwo) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnTwo.getChildAt(0)).getText());
        } else if (v == btnThree) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnThree.getChildAt(0)).getText());
        } else if (v == btnFour) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnFour.getChildAt(0)).getText());
        } else if (v == btnFive) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnFive.getChildAt(0)).getText());
        } else if (v == btnSix) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnSix.getChildAt(0)).getText());
        } else if (v == btnSeven) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnSeven.getChildAt(0)).getText());
        } else if (v == btnEight) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnEight.getChildAt(0)).getText());
        } else if (v == btnNine) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnNine.getChildAt(0)).getText());
        } else if (v == btnZero) {
            txtPassword.setText(txtPassword.getText().toString()
                    + ((TextView) btnZero.getChildAt(0)).getText());
        } else if (v == btnBack) {
            // Backspace drops the last character, so "123" becomes "12"; on empty text nothing
            // changes, which keeps substring from being called with an end of -1.
            String original = txtPassword.getText().toString();
            if (!original.equals("")) {
                txtPassword.setText(original.substring(0, original.length() - 1));
            }
        } else if ( v == btnSubmit ) {
            // Submit passes the text exactly as entered; checkPassword clears the field on
            // failure.
            checkPassword(txtPassword.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // send the user to the home screen
        Intent main = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets the launcher start from here, and the default back handling
        // that follows then finishes this activity.
        main.addCategory(Intent.CATEGORY_HOME);
        main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(main);

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
