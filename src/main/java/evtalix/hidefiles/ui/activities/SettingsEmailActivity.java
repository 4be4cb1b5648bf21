/*
 * Collects a recovery email twice and saves it when the user leaves the screen with back.
 * onBackPressed is the only save path. Matching entries, not both empty, are stored through
 * SettingsPreferences and the screen closes. Anything else shows a dialog that lets the user leave
 * without saving or go back to editing.
 */
package evtalix.hidefiles.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;

public class SettingsEmailActivity extends AppCompatActivity {

	TextView txtNewEmail, txtConfirmEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_email);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(R.string.settings_email_title);

		txtNewEmail = (TextView) findViewById(R.id.txtEmail);
		txtConfirmEmail = (TextView) findViewById(R.id.txtConfirmEmail);
	}

	@Override
	public void onBackPressed() {
		String newEmail, confirmEmail;
		boolean isEmailSaved = false;

		newEmail = txtNewEmail.getText().toString();
		confirmEmail = txtConfirmEmail.getText().toString();

		// Saves only when at least one field has text and both are identical: "a@b" and "a@b" is
		// saved, while both empty, or "a@b" and "", is not.
		if (!(newEmail.equals("") && confirmEmail.equals(""))) {
			if (newEmail.equals(confirmEmail)) {
				SettingsPreferences.setRecoveryEmail(this, newEmail);
				isEmailSaved = true;
			}
		}

		// The default back handling runs only after a save; otherwise the activity stays open
		// until the user answers the dialog.
		if (isEmailSaved)
			super.onBackPressed();
		else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.settings_emailNV_title)) // set
																				// the
																				// alert
																				// dialog
																				// title
					.setMessage(getResources().getString(R.string.settings_emailNV_body)) // set
																				// the
																				// alert
																				// dialog
																				// message
					.setPositiveButton(R.string.settings_emailNV_yesButton,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// close activity

									finish();
								}
							})
					.setNegativeButton(R.string.settings_emailNV_noButton,
							new DialogInterface.OnClickListener() {
								// The negative button gives focus back to the first field so the
								// user can correct the entries.
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									txtNewEmail.requestFocus();// close the
																// dialog
								}
							}).setIcon(android.R.drawable.ic_dialog_alert);

			dialog.show();
		}
	}
}
