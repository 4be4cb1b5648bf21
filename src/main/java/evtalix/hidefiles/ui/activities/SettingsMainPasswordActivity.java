/*
 * Offers the same form as the fake-password screen, applied to the main password. The toggle,
 * loaded from SettingsPreferences, shows or hides the new and confirm fields, and the Save menu
 * item checks and stores the value. Turning the main password off also clears the fake password,
 * since the settings list lets a fake password be managed only while a main password exists.
 * Changes are stored only through saveChanges, and back discards them.
 */
package evtalix.hidefiles.ui.activities;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;

public class SettingsMainPasswordActivity extends AppCompatActivity implements
		View.OnClickListener {

	private static final int ITEM_SAVE = 100;

	TextView txtNewPassword, txtConfirmPassword, txtDescription;
	ToggleButton toggleButton;

	LinearLayout layoutPassword, layoutNewPassword, layoutConfirmPassword,
			layoutDescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_main_password);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(R.string.settings_MP_title);

		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtNewPassword = (TextView) findViewById(R.id.txtPassword);
		txtConfirmPassword = (TextView) findViewById(R.id.txtConfirmPassword);

		toggleButton = (ToggleButton) findViewById(R.id.toggle_password);

		layoutPassword = (LinearLayout) findViewById(R.id.layout_password);
		layoutNewPassword = (LinearLayout) findViewById(R.id.layout_newPassword);
		layoutConfirmPassword = (LinearLayout) findViewById(R.id.layout_confirmPassword);
		layoutDescription = (LinearLayout) findViewById(R.id.layout_description);

		// The toggle shows the stored state on open; adjustVisuals then hides the entry fields if
		// it is off.
		toggleButton.setChecked(SettingsPreferences.isPasswordMainEnabled(this));

		adjustVisuals();

		layoutPassword.setOnClickListener(this);
	}

	public void adjustVisuals() {

		if (toggleButton.isChecked())
			txtDescription.setText(R.string.settings_MP_ON);
		else
			txtDescription.setText(R.string.settings_MP_OFF);

		layoutNewPassword
				.setVisibility(toggleButton.isChecked() ? View.VISIBLE
						: View.GONE);
		layoutConfirmPassword.setVisibility(toggleButton.isChecked() ? View.VISIBLE
				: View.GONE);

		layoutDescription
				.setVisibility(!toggleButton.isChecked() ? View.GONE
						: View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == layoutPassword) {
			// Flips only the in-memory toggle; the stored password is unchanged until Save.
			toggleButton.setChecked(!toggleButton.isChecked());
			adjustVisuals();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void saveChanges() {
		String newPassword, confirmPassword;

		boolean isChecked = toggleButton.isChecked();

		if (isChecked) {
			newPassword = txtNewPassword.getText().toString();
			confirmPassword = txtConfirmPassword.getText().toString();

			// Rejected only when both fields are empty; a single empty field fails the equality
			// check below instead.
			if (newPassword.equals("") && confirmPassword.equals("")) {
				Snackbar.make(
						findViewById(R.id.main_layout),
						"Cannot save empty password. Please disable the password or fill your new password",
						Snackbar.LENGTH_LONG).setAction("Action", null).show();
				txtNewPassword.requestFocus();
				return;
			}

			if (!newPassword.equals(confirmPassword)) {
				Snackbar.make(findViewById(R.id.main_layout),
						"Password missmatch. Please enter same password",
						Snackbar.LENGTH_LONG).setAction("Action", null).show();
				txtNewPassword.requestFocus();
				return;
			}
			// Stored only when both entries match exactly, e.g. "1234" and "1234".
			SettingsPreferences.setPasswordMain(this, newPassword);
		} else {
			// Disabling clears both passwords to "", so a fake password never remains without a
			// main one.
			SettingsPreferences.setPasswordMain(this, "");
			SettingsPreferences.setPasswordFake(this, "");
		}

		// The default back handling closes the screen; the failed checks above return before this
		// and keep it open.
		super.onBackPressed();
	}

	/* menu */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.add(0, ITEM_SAVE, 0, R.string.save);
		MenuItemCompat.setShowAsAction(menuItem,
				MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ITEM_SAVE:
			saveChanges();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
