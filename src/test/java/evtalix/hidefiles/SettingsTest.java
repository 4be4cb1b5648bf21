package evtalix.hidefiles;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import evtalix.hidefiles.dataAccess.AlbumQuery;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.ui.activities.MusicAlbumActivity;
import evtalix.hidefiles.ui.activities.OthersAlbumActivity;
import evtalix.hidefiles.ui.activities.SettingsActivity;
import evtalix.hidefiles.ui.activities.SettingsEmailActivity;
import evtalix.hidefiles.ui.activities.SettingsFakePasswordActivity;
import evtalix.hidefiles.ui.activities.SettingsMainPasswordActivity;
import evtalix.hidefiles.ui.activities.SettingsPasswordCheckedActivity;
import evtalix.hidefiles.ui.fragments.PasswordFragment;
import evtalix.hidefiles.utils.IntentVariables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /**
     * Item id handed to clickMenuItem to press save on the password change screens.
     */
    private static final int SAVE_ITEM = 100;

    /** Taps the row and starts the screen it opens. */
    private static <T extends Activity> T tapRow(Activity settings, int rowId) {
        settings.findViewById(rowId).performClick();
        // Robolectric only records the started intent, so the new screen exists once start builds
        // it from the next recorded intent.
        return start(shadowOf(settings).getNextStartedActivity());
    }

    /** Types into the checker's visible field and presses the keyboard's Done. */
    private static void check(Activity checker, int fieldId, String input) {
        EditText field = checker.findViewById(fieldId);
        // Each checker shows only the field for the value it checks, so typing into the wrong
        // field fails here rather than later.
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText(input);
        // Sends Done to the field's editor action handler, as the keyboard's Done key would; that
        // is where the checker compares the input.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static boolean isOn(Activity settings, int toggleId) {
        return ((ToggleButton) settings.findViewById(toggleId)).isChecked();
    }

    private static void restartSettings(Activity settings) {
        // Reruns onStart on the same settings screen; the test after it expects the toggles and
        // the label to show the new stored state.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(settings);
    }

    @Test
    public void mainPasswordIsChangedThroughTheChecker() {
        // Entry 2 of the vault's menu opens settings, and both toggles are on because both
        // passwords are set.
        SettingsActivity settings = openMenuEntry(openVault(true), 2);
        assertTrue(isOn(settings, R.id.toggle_mainPassword) && isOn(settings, R.id.toggle_fakePassword));

        SettingsPasswordCheckedActivity checker = tapRow(settings, R.id.layout_mainPassword);
        // The checker learns what to check from this extra; 0 is the default when the extra is
        // missing.
        assertEquals(IntentVariables.SETTINGS_CHECKER_TYPE_MAIN, checker.getIntent().getIntExtra(IntentVariables.SETTINGS_CHEKER_TYPE, 0));
        check(checker, R.id.txtPassword, "5678");
        // The fake password in the main checker starts nothing and keeps the checker open; only
        // 1234 finishes it and starts the change screen.
        assertNull("the fake password does not open the main password screen", shadowOf(checker).getNextStartedActivity());
        assertFalse(checker.isFinishing());
        check(checker, R.id.txtPassword, "1234");
        assertTrue(checker.isFinishing());

        SettingsMainPasswordActivity change = start(shadowOf(checker).getNextStartedActivity());
        type(change, R.id.txtPassword, "4321");
        type(change, R.id.txtConfirmPassword, "4320");
        shadowOf(change).clickMenuItem(SAVE_ITEM);
        // 4321 against 4320 does not match, so save leaves the screen open; the matching pair then
        // finishes it and stores 4321.
        assertFalse(change.isFinishing());
        type(change, R.id.txtConfirmPassword, "4321");
        shadowOf(change).clickMenuItem(SAVE_ITEM);
        assertTrue(change.isFinishing());
        assertEquals("4321", SettingsPreferences.getPasswordMain(change));

        SettingsPasswordCheckedActivity again = tapRow(settings, R.id.layout_mainPassword);
        check(again, R.id.txtPassword, "1234");
        assertNull(shadowOf(again).getNextStartedActivity());
        // After the change, the old 1234 no longer passes the checker.
        assertFalse(again.isFinishing());
    }

    @Test
    public void turningTheMainPasswordOffClearsBothAndOpensItsScreenDirectly() {
        SettingsActivity settings = openMenuEntry(openVault(true), 2);
        SettingsPasswordCheckedActivity checker = tapRow(settings, R.id.layout_mainPassword);
        check(checker, R.id.txtPassword, "1234");
        SettingsMainPasswordActivity change = start(shadowOf(checker).getNextStartedActivity());
        change.findViewById(R.id.layout_password).performClick();
        // Tapping the password row turns the main password off and hides the new-password fields;
        // saving then stores an empty string for both the main and the fake password.
        assertEquals(View.GONE, change.findViewById(R.id.layout_newPassword).getVisibility());
        shadowOf(change).clickMenuItem(SAVE_ITEM);
        assertEquals("", SettingsPreferences.getPasswordMain(change));
        assertEquals("", SettingsPreferences.getPasswordFake(change));

        restartSettings(settings);
        // With both passwords empty, both toggles read off after the refresh, and the label shows
        // the disabled text.
        assertFalse(isOn(settings, R.id.toggle_mainPassword) || isOn(settings, R.id.toggle_fakePassword));
        assertEquals(settings.getString(R.string.settings_MP_disabled), ((TextView) settings.findViewById(R.id.lblPassword)).getText().toString());

        settings.findViewById(R.id.layout_fakePassword).performClick();
        assertNull("the fake row only tells to turn the main password on", shadowOf(settings).getNextStartedActivity());
        // The main and email rows now open their change screens with no checker in between.
        assertTrue(tapRow(settings, R.id.layout_mainPassword) instanceof SettingsMainPasswordActivity);
        assertTrue(tapRow(settings, R.id.layout_email) instanceof SettingsEmailActivity);

        freshProcess();
        Activity vault = launch();
        // On a fresh start with no main password, launch starts no lock screen, and the menu keeps
        // the 3 entries of the real vault.
        assertNull("no password to ask", shadowOf(vault).getNextStartedActivity());
        assertEquals("Settings stays reachable", 3, menuItems(vault).getAdapter().getItemCount());
    }

    @Test
    public void fakePasswordIsChangedThroughTheChecker() {
        SettingsActivity settings = openMenuEntry(openVault(true), 2);
        SettingsPasswordCheckedActivity checker = tapRow(settings, R.id.layout_fakePassword);
        check(checker, R.id.txtPassword, "5678");
        SettingsFakePasswordActivity change = start(shadowOf(checker).getNextStartedActivity());
        type(change, R.id.txtPassword, "9999");
        type(change, R.id.txtConfirmPassword, "9999");
        shadowOf(change).clickMenuItem(SAVE_ITEM);
        assertEquals("9999", SettingsPreferences.getPasswordFake(change));
        // Saving a new fake password leaves the main password untouched.
        assertEquals("1234", SettingsPreferences.getPasswordMain(change));
    }

    @Test
    public void emailIsChangedThroughTheCurrentEmail() {
        SettingsActivity settings = openMenuEntry(openVault(true), 2);
        SettingsPasswordCheckedActivity checker = tapRow(settings, R.id.layout_email);
        EditText emailField = checker.findViewById(R.id.txtEmail);
        // The email checker shows the email hint and accepts the current recovery email.
        assertEquals(checker.getString(R.string.checker_text_hint_email), emailField.getHint().toString());
        check(checker, R.id.txtEmail, "me@host.org");

        SettingsEmailActivity change = start(shadowOf(checker).getNextStartedActivity());
        type(change, R.id.txtEmail, "new@host.org");
        type(change, R.id.txtConfirmEmail, "new@host.com");
        // Back saves on the email screen. With the two emails differing it shows the not-valid
        // dialog and stays open; once they match it finishes and stores the new email.
        change.onBackPressed();
        assertEquals(change.getString(R.string.settings_emailNV_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(change.isFinishing());
        type(change, R.id.txtConfirmEmail, "new@host.org");
        change.onBackPressed();
        assertTrue(change.isFinishing());
        assertEquals("new@host.org", SettingsPreferences.getRecoveryEmail(change));
    }

    @Test
    public void decoyModeShowsOnlySupportAndRate() {
        saveSettings("1234", "5678", "me@host.org");
        // Built right after saving settings, without entering the main password at the lock, so
        // the screen comes up with the password and email rows hidden.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int row : new int[]{R.id.layout_mainPassword, R.id.layout_fakePassword, R.id.layout_email}) {
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        settings.findViewById(R.id.layout_support).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Support wraps an ACTION_SEND intent in a chooser, and rate opens the market page for the
        // app's package.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        settings.findViewById(R.id.layout_rate).performClick();
        assertEquals("market://details?id=evtalix.hidefiles", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void musicAndOtherAlbumsListTheirOwnType() {
        Intent music = new Intent(RuntimeEnvironment.getApplication(), MusicAlbumActivity.class)
                .putExtra(IntentVariables.MENU_ALBUM_TYPE, AlbumObject.TYPE_MUSIC_REAL);
        // The album type arrives as an intent extra. The one music album added here shows in the
        // grid and is stored under TYPE_MUSIC_REAL.
        MusicAlbumActivity albums = start(music);
        addAlbum(albums, "Songs");
        assertEquals(1, ((GridView) albums.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(1, AlbumQuery.getAlbums(albums, AlbumObject.TYPE_MUSIC_REAL).getCount());

        Intent others = new Intent(RuntimeEnvironment.getApplication(), OthersAlbumActivity.class)
                .putExtra(IntentVariables.MENU_ALBUM_TYPE, AlbumObject.TYPE_OTHER_REAL);
        OthersAlbumActivity otherAlbums = start(others);
        // The others screen, given TYPE_OTHER_REAL, lists none, so the music album does not appear
        // there.
        assertEquals(0, ((GridView) otherAlbums.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    public void passwordPageIsAddedOverTheActivity() {
        Activity activity = openVault(true);
        new PasswordFragment().showDialog(activity);
        idle();
        // showDialog puts the page on the activity's back stack as a single entry, and its views
        // are then found in the activity.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        assertNotNull(activity.findViewById(R.id.scroll));
    }
}
