/*
 * Stores and reads the main password, the fake password and the recovery email as strings in one
 * private SharedPreferences file. Setters write with commit, so the value is on disk before they
 * return. Getters return null for a key that was never written. A password counts as enabled when
 * it is neither null nor empty, so storing an empty string turns it off.
 */
package evtalix.hidefiles.dataAccess;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SettingsPreferences {

	/**
	 * All three keys live in this one file; renaming the file or a key leaves earlier stored
	 * values unread.
	 */
	private static String SETTINGS_PREFERENCES = "SettingsPreferences@123";
	private static String PASSWORD_MAIN = "PasswordMain";
	private static String PASSWORD_FAKE = "PasswordFake";
	private static String RECOVERY_EMAIL = "RecoveryEmail";
	
	public static void setPasswordMain(Activity activity, String value) {
		SharedPreferences sharedPref = activity.getBaseContext().getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(PASSWORD_MAIN, value);
		// commit writes synchronously, unlike apply, so a get right after this call sees the new
		// value.
		editor.commit();
	}
	public static String getPasswordMain(Activity activity) {
		SharedPreferences sharedPref = activity.getBaseContext().getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		return sharedPref.getString(PASSWORD_MAIN, null);
	}
	/**
	 * Overload for callers that hold only a Context; it reads the same key from the same file as
	 * the Activity version.
	 */
	public static String getPasswordMain(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		return sharedPref.getString(PASSWORD_MAIN, null);
	}
	/**
	 * Returns false both for a missing value and for an empty string.
	 */
	public static boolean isPasswordMainEnabled(Activity activity) {
		return !TextUtils.isEmpty(getPasswordMain(activity));
	}
	
	public static void setPasswordFake(Activity activity, String value) {
		SharedPreferences sharedPref = activity.getBaseContext().getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(PASSWORD_FAKE, value);
		editor.commit();
	}
	public static String getPasswordFake(Activity activity) {
		SharedPreferences sharedPref = activity.getBaseContext().getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		return sharedPref.getString(PASSWORD_FAKE, null);
	}
	public static boolean isPasswordFakeEnabled(Activity activity) {
		// Works like isPasswordMainEnabled, but for the fake password key.
		return !TextUtils.isEmpty(getPasswordFake(activity));
	}
	
	
	/**
	 * The email is stored as given; nothing here checks its format.
	 */
	public static void setRecoveryEmail(Activity activity, String value) {
		SharedPreferences sharedPref = activity.getBaseContext().getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(RECOVERY_EMAIL, value);
		editor.commit();
	}
	public static String getRecoveryEmail(Activity activity) {
		SharedPreferences sharedPref = activity.getBaseContext().getSharedPreferences(SETTINGS_PREFERENCES, Context.MODE_PRIVATE);
		return sharedPref.getString(RECOVERY_EMAIL, null);
	}
	
	
	
	
}
