/*
 * Walks first-run setup from the launcher. The launcher activity finishes at once and starts
 * WelcomeActivity. The main password is typed there, the fake one in WelcomeFakePassword and the
 * recovery email in WelcomeEmailActivity, and each is checked as stored. It ends in MainMenu in
 * real mode with three menu entries and no password screen. A second test shows that an empty pair
 * and a mismatched pair leave WelcomeActivity open with nothing stored.
 */
package evtalix.hidefiles;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.ui.activities.MainMenu;
import evtalix.hidefiles.ui.activities.WelcomeActivity;
import evtalix.hidefiles.ui.activities.WelcomeEmailActivity;
import evtalix.hidefiles.ui.activities.WelcomeFakePassword;
import evtalix.hidefiles.utils.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstRunSetupTest extends AppTest {

    @Test
    public void setupLeadsThroughPasswordsAndEmailToTheRealVault() {
        Activity menu = launch();
        // The launcher activity finishes in onCreate, so start stops after create and the screen
        // it opened is read from its shadow.
        assertTrue(menu.isFinishing());
        Activity welcome = start(shadowOf(menu).getNextStartedActivity());
        assertTrue(welcome instanceof WelcomeActivity);

        type(welcome, R.id.txtPassword, "1234");
        type(welcome, R.id.txtConfirmPassword, "1234");
        // Both fields hold 1234, so proceed stores it and starts the next step.
        shadowOf(welcome).clickMenuItem(R.id.menu_action_proceed);
        assertEquals("1234", SettingsPreferences.getPasswordMain(welcome));

        Activity fake = start(shadowOf(welcome).getNextStartedActivity());
        assertTrue(fake instanceof WelcomeFakePassword);
        type(fake, R.id.txtPassword, "5678");
        type(fake, R.id.txtConfirmPassword, "5678");
        shadowOf(fake).clickMenuItem(R.id.menu_action_proceed);
        assertEquals("5678", SettingsPreferences.getPasswordFake(fake));

        Activity email = start(shadowOf(fake).getNextStartedActivity());
        assertTrue(email instanceof WelcomeEmailActivity);
        type(email, R.id.txtEmail, "name@host");
        shadowOf(email).clickMenuItem(R.id.menu_action_proceed);
        assertNull(shadowOf(email).getNextStartedActivity());
        assertNull(SettingsPreferences.getRecoveryEmail(email));

        type(email, R.id.txtEmail, "name@host.org");
        shadowOf(email).clickMenuItem(R.id.menu_action_proceed);
        assertEquals("name@host.org", SettingsPreferences.getRecoveryEmail(email));

        Activity vault = start(shadowOf(email).getNextStartedActivity());
        assertTrue(vault instanceof MainMenu);
        // The email step leaves the real-mode flag set, so the vault opens as the real one.
        assertTrue(Globals.isRealPassword);
        assertFalse(vault.isFinishing());
        assertEquals(3, menuItems(vault).getAdapter().getItemCount());
        assertNull("the setup path asks no password", shadowOf(vault).getNextStartedActivity());
    }

    @Test
    public void emptyOrMismatchedPasswordStaysOnTheScreen() {
        // setup() creates, starts and resumes the screen before any tap.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Both fields are still empty here, which takes the empty-password branch.
        shadowOf(welcome).clickMenuItem(R.id.menu_action_proceed);
        type(welcome, R.id.txtPassword, "1234");
        // 1234 against 1243 takes the mismatch branch.
        type(welcome, R.id.txtConfirmPassword, "1243");
        shadowOf(welcome).clickMenuItem(R.id.menu_action_proceed);
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(SettingsPreferences.getPasswordMain(welcome));
        // Neither password counts as enabled after the two rejected attempts.
        assertFalse(SettingsPreferences.isPasswordMainEnabled(welcome) || SettingsPreferences.isPasswordFakeEnabled(welcome));
    }
}
