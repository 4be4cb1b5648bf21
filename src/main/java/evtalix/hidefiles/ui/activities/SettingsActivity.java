/*
 * Lists the settings rows and sends each tap to the screen or outside app that handles it. Which
 * rows appear depends on Globals.isRealPassword, set by the lock screen: in fake mode the password
 * and email rows are hidden, leaving support and rate. When a main password is set, rows that
 * change protected settings first go through SettingsPasswordCheckedActivity, which learns from an
 * intent extra which setting to open. onStart reloads the toggles and labels from
 * SettingsPreferences each time the screen is shown.
 */
package evtalix.hidefiles.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.utils.Globals;
import evtalix.hidefiles.utils.IntentVariables;

public class SettingsActivity extends AppCompatActivity implements
		View.OnClickListener {

	LinearLayout layoutMainPassword, layoutFakePassword, layoutEmail,
			layoutSupport, layoutRate;

	private TextView lblPassword, lblFakePassword;
	private ToggleButton togglePassword, toggleFake;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(R.string.settings_title);

		layoutMainPassword = (LinearLayout) findViewById(R.id.layout_mainPassword);
		layoutFakePassword = (LinearLayout) findViewById(R.id.layout_fakePassword);
		layoutEmail = (LinearLayout) findViewById(R.id.layout_email);
		layoutSupport = (LinearLayout) findViewById(R.id.layout_support);
		layoutRate = (LinearLayout) findViewById(R.id.layout_rate);

		lblPassword = (TextView) findViewById(R.id.lblPassword);
		lblFakePassword = (TextView) findViewById(R.id.lblFakePassword);

		togglePassword = (ToggleButton) findViewById(R.id.toggle_mainPassword);
		toggleFake = (ToggleButton) findViewById(R.id.toggle_fakePassword);

		layoutMainPassword.setOnClickListener(this);
		layoutFakePassword.setOnClickListener(this);
		layoutEmail.setOnClickListener(this);
		layoutSupport.setOnClickListener(this);
		layoutRate.setOnClickListener(this);

		// GONE views take no space and receive no taps, so in fake mode these rows cannot be
		// reached even though their listeners are attached.
		if (!Globals.isRealPassword) {
			layoutMainPassword.setVisibility(View.GONE);
			layoutFakePassword.setVisibility(View.GONE);
			layoutEmail.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;

		// With a main password set, the user must pass the checker first; with none, the setup
		// screen opens directly because there is nothing to verify against.
		if (v == layoutMainPassword) {
			if (SettingsPreferences.isPasswordMainEnabled(this)) {
				intent = new Intent(this, SettingsPasswordCheckedActivity.class);
				intent.putExtra(IntentVariables.SETTINGS_CHEKER_TYPE, IntentVariables.SETTINGS_CHECKER_TYPE_MAIN);
				startActivity(intent);
			} else {
				intent = new Intent(this, SettingsMainPasswordActivity.class);
				startActivity(intent);
			}
		} else if (v == layoutFakePassword) {
			// A fake password needs a main password, so without one this row only shows a Snackbar
			// and opens nothing.
			if (!SettingsPreferences.isPasswordMainEnabled(this)) {
				Snackbar.make(findViewById(R.id.main_layout),
						R.string.settings_FP_MP_enable, Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			} else {
				if (SettingsPreferences.isPasswordFakeEnabled(this)
						|| SettingsPreferences.isPasswordMainEnabled(this)) {
					intent = new Intent(this,
							SettingsPasswordCheckedActivity.class);
					intent.putExtra(IntentVariables.SETTINGS_CHEKER_TYPE, IntentVariables.SETTINGS_CHECKER_TYPE_FAKE);
					startActivity(intent);
				} else {
					intent = new Intent(this,
							SettingsFakePasswordActivity.class);
					startActivity(intent);
				}
			}
		} else if (v == layoutEmail) {
			// Like the main row, the check is skipped while no main password is set.
			if (SettingsPreferences.isPasswordMainEnabled(this)) {
				intent = new Intent(this, SettingsPasswordCheckedActivity.class);
				intent.putExtra(IntentVariables.SETTINGS_CHEKER_TYPE, IntentVariables.SETTINGS_CHECKER_TYPE_EMAIL);
			} else {
				intent = new Intent(this, SettingsEmailActivity.class);
			}
			startActivity(intent);
		} else if (v == layoutSupport) {
			Log.e("Layout Support", "Clicked");

			// Opens a chooser over apps that accept ACTION_SEND, with the support address and
			// subject filled in and an empty body.
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "support@app.example" });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Lock Files & Apps Support");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} else if (v == layoutRate) {
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, " unable to find market app",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs on every return to this screen, e.g. after saving in SettingsMainPasswordActivity, so
	 * the toggles and labels show the stored state rather than what was on screen before.
	 */
	@Override
	protected void onStart() {

		togglePassword.setChecked(SettingsPreferences
				.isPasswordMainEnabled(this));
		toggleFake
				.setChecked(SettingsPreferences.isPasswordFakeEnabled(this));

		// The labels follow the toggles just set, so both come from the same preference read.
		if (togglePassword.isChecked())
			lblPassword.setText(R.string.settings_MP_enabled);
		else
			lblPassword.setText(R.string.settings_MP_disabled);

		if (toggleFake.isChecked())
			lblFakePassword.setText(R.string.settings_FP_enabled);
		else
			lblFakePassword.setText(R.string.settings_FP_disabled);

		super.onStart();
	}
}
