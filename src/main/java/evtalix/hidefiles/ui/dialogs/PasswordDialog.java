/*
 * Shows a full-screen numeric keypad labelled with another app's name and icon, and closes it only
 * when the entered digits equal the main password from SettingsPreferences. Each digit button
 * appends the text of its first child TextView to the password field; back removes the last
 * character; submit checks the entry or clears it. Pressing Home, long-pressing Home, or the Back
 * key also closes the dialog, the last after first launching the home screen. The most recently
 * constructed dialog is kept in a static field so other code can reach it through getInstance
 * until closeDialog clears it.
 */
package evtalix.hidefiles.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.interfaces.OnHomePressedListener;
import evtalix.hidefiles.services.HomeWatcher;
import evtalix.hidefiles.ui.view.SquareImageView;
import evtalix.hidefiles.utils.Globals;

@SuppressWarnings("ALL")
public class PasswordDialog extends Dialog implements View.OnClickListener {

    EditText txtPassword;
    RelativeLayout btnOne;
    RelativeLayout btnTwo;
    RelativeLayout btnThree;
    RelativeLayout btnFour;
    RelativeLayout btnFive;
    RelativeLayout btnSix;
    RelativeLayout btnSeven;
    RelativeLayout btnEight;
    RelativeLayout btnNine;
    RelativeLayout btnZero;
    RelativeLayout btnBack;
    RelativeLayout btnSubmit;
    private SquareImageView imgAppIcon;
    /**
     * Watches for Home presses from construction until closeDialog stops it.
     */
    HomeWatcher mHomeWatcher;

    /**
     * Holds the dialog that is currently open. Its closeDialog resets it to null.
     */
    private static PasswordDialog passwordDialog;

    public PasswordDialog(Context context, String appName, String packageName) {
        super(context, R.style.full_screen_dialog);
        // Registering here means a newer dialog replaces any older one returned by getInstance.
        passwordDialog = this;
        setContentView(R.layout.dialog_password);


        TextView txtAppName = (TextView) findViewById(R.id.txtAppName);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        imgAppIcon = (SquareImageView) findViewById(R.id.imgAppIcon);
        txtAppName.setText(appName);


        btnOne = (RelativeLayout) findViewById(R.id.btnOne);
        btnTwo = (RelativeLayout) findViewById(R.id.btnTwo);
        btnThree = (RelativeLayout) findViewById(R.id.btnThree);
        btnFour = (RelativeLayout) findViewById(R.id.btnFour);
        btnFive = (RelativeLayout) findViewById(R.id.btnFive);
        btnSix = (RelativeLayout) findViewById(R.id.btnSix);
        btnSeven = (RelativeLayout) findViewById(R.id.btnSeven);
        btnEight = (RelativeLayout) findViewById(R.id.btnEight);
        btnNine = (RelativeLayout) findViewById(R.id.btnNine);
        btnZero = (RelativeLayout) findViewById(R.id.btnZero);
        btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnSubmit = (RelativeLayout) findViewById(R.id.btnSubmit);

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


        // If the package is not installed, the exception is swallowed and the image view keeps
        // whatever the layout gave it.
        try {
            imgAppIcon.setImageDrawable(Globals.getApplicationIcon(getContext(), packageName));
        } catch (PackageManager.NameNotFoundException e) {
        }

        mHomeWatcher = new HomeWatcher(getContext());
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {



            @Override
            public void onHomePressed() {
                  closeDialog();
            }

            @Override
            public void onHomeLongPressed() {
                closeDialog();
            }
        });
        // Started in the constructor, so each dialog watches Home for its whole life; closeDialog
        // is the only place that stops it.
        mHomeWatcher.startWatch();
    }

    @Override
    public void onClick(View v) {

        // Buttons are matched by identity. The appended character comes from the key's visible
        // label, not from the field name, so a field holding "12" plus a key labelled "3" becomes
        // "123".
        if (v == btnOne) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnOne.getChildAt(0)).getText());
        } else if (v == btnTwo) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnTwo.getChildAt(0)).getText());
        } else if (v == btnThree) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnThree.getChildAt(0)).getText());
        } else if (v == btnFour) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnFour.getChildAt(0)).getText());
        } else if (v == btnFive) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnFive.getChildAt(0)).getText());
        } else if (v == btnSix) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnSix.getChildAt(0)).getText());
        } else if (v == btnSeven) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnSeven.getChildAt(0)).getText());
        } else if (v == btnEight) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnEight.getChildAt(0)).getText());
        } else if (v == btnNine) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnNine.getChildAt(0)).getText());
        } else if (v == btnZero) {
            txtPassword.setText(txtPassword.getText().toString() + ((TextView) btnZero.getChildAt(0)).getText());
        } else if (v == btnBack) {
            String original = txtPassword.getText().toString();
            // An empty field is left alone, since substring(0, -1) would throw.
            if (!original.equals(""))
                txtPassword.setText(original.substring(0, original.length() - 1));
        } else if (v == btnSubmit) {
            String mainPassword = SettingsPreferences.getPasswordMain(getContext());
            String userPassword = txtPassword.getText().toString();

            // This is an exact string match against the stored main password. On success the
            // dialog closes; on failure the field is cleared and its hint turns red to signal the
            // wrong entry.
            if (mainPassword.equals(userPassword)) {
                closeDialog();
            } else {
                txtPassword.setText("");
                txtPassword.setHintTextColor(Color.RED);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply dismiss. It brings up the home screen first, with NEW_TASK because
        // the context may not be an Activity, and then a background thread closes the dialog one
        // second later.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(startMain);
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the exception skips closeDialog and the dialog
                    // stays open.
                    sleep(1000);
                    closeDialog();
                } catch (Exception e) {
                }
            }
        };
        th.start();
    }

    /**
     * Stops the Home watcher before cancelling so that it no longer calls back. The open dialog
     * is forgotten only if it is this one, not a newer one.
     */
    public void closeDialog() {
        mHomeWatcher.stopWatch();
        if (passwordDialog == this)
            passwordDialog = null;
        cancel();
    }

    /**
     * Returns the dialog most recently constructed and not yet closed, or null once that dialog
     * has been closed.
     */
    public static PasswordDialog getInstance() {
        return passwordDialog;
    }
}
