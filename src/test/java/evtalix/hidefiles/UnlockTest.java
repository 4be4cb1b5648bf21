/*
 * Saves both passwords and an email, launches the app and drives the lock screen the main menu
 * starts. The main password relaunches a real vault, and the fake one leaves the first menu in
 * decoy mode. The keypad edits input and rejects wrong entries.
 */
package evtalix.hidefiles;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

import evtalix.hidefiles.ui.activities.MainMenu;
import evtalix.hidefiles.ui.activities.PasswordActivity;
import evtalix.hidefiles.utils.Globals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UnlockTest extends AppTest {

    /**
     * The first menu is kept because the fake-password test reads its items after the lock closes,
     * with no relaunch.
     */
    private MainMenu menu;
    private PasswordActivity lock;

    @Before
    public void launchWithPasswordsSet() {
        saveSettings("1234", "5678", "me@host.org");
        menu = (MainMenu) launch();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        lock = start(next);
    }

    @Test
    public void mainPasswordRelaunchesTheRealVaultWithoutAskingAgain() {
        press(lock, R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnSubmit);
        assertTrue(Globals.isRealPassword);
        assertTrue(lock.isFinishing());

        Intent relaunch = shadowOf(lock).getNextStartedActivity();
        // The relaunch carries FLAG_ACTIVITY_CLEAR_TOP. The vault it starts shows 3 menu entries
        // and starts no second lock screen.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainMenu vault = start(relaunch);
        assertEquals(3, menuItems(vault).getAdapter().getItemCount());
        assertNull(shadowOf(vault).getNextStartedActivity());
    }

    @Test
    public void fakePasswordOpensTheDecoyVault() {
        press(lock, R.id.btnFive, R.id.btnSix, R.id.btnSeven, R.id.btnEight, R.id.btnSubmit);
        assertFalse(Globals.isRealPassword);
        assertTrue(lock.isFinishing());
        assertNull("no mode change, no relaunch", shadowOf(lock).getNextStartedActivity());
        // The decoy vault shows 2 entries against the real vault's 3.
        assertEquals(2, menuItems(menu).getAdapter().getItemCount());
    }

    @Test
    public void backKeyEditsAndWrongPasswordClearsTheFieldAndReddensTheHint() {
        EditText field = lock.findViewById(R.id.txtPassword);
        press(lock, R.id.btnOne, R.id.btnTwo, R.id.btnBack);
        assertEquals("1", field.getText().toString());
        press(lock, R.id.btnNine, R.id.btnSubmit);
        // 1, 2, back leaves 1, and adding 9 makes 19, which matches neither password. So the field
        // is cleared, its hint turns red and the lock stays open.
        assertEquals("", field.getText().toString());
        assertEquals(Color.RED, field.getCurrentHintTextColor());
        assertFalse(lock.isFinishing());
        assertFalse(Globals.isRealPassword);
    }
}
