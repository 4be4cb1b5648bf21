/*
 * Robolectric tests of the app lock. With two fake launchable apps installed, they tap entries in
 * the vault's app list to lock and unlock them and read the locked-app table through
 * LockedAppQuery. They also check that a tap with no usage stats recorded shows the usage dialog
 * instead. Two tests store a locked app, fake its move to the foreground and start
 * ApplicationService, then drive its PasswordDialog: a wrong and then the right main password,
 * dismissal by the home key, and a fresh start of the service after it is destroyed.
 */
package evtalix.hidefiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import evtalix.hidefiles.dataAccess.LockedAppProvider;
import evtalix.hidefiles.dataAccess.LockedAppQuery;
import evtalix.hidefiles.model.ApplicationModel;
import evtalix.hidefiles.model.LockedAppObject;
import evtalix.hidefiles.services.ApplicationService;
import evtalix.hidefiles.ui.activities.MainMenu;
import evtalix.hidefiles.ui.dialogs.PasswordDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppLockTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * JUnit runs AppTest's freshProcess first, then this; both apps must exist before any vault
     * opens, since the list shows installed launchable apps.
     */
    @Before
    public void installTwoApps() {
        install("com.example.notes", "Notes");
        install("com.example.chat", "Chat");
    }

    private void install(String packageName, String label) {
        // Registers the package, then a Main activity for it, for example com.example.notes.Main.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // loadLabel returns nonLocalizedLabel when it is set, which is how "Notes" reaches the
        // list and the toasts.
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        // The MAIN action with the LAUNCHER category makes the activity a launcher entry, which is
        // what a query for launchable apps matches.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    private ShadowUsageStatsManager usage() {
        return shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
    }

    private int lockedRows() {
        Cursor cursor = LockedAppQuery.getLockedApps(context);
        return cursor.getCount();
    }

    /**
     * Searches by package name rather than a fixed index, because locked apps move to the front; a
     * missing app fails the test with its name.
     */
    private static int positionOf(ListView list, String packageName) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((ApplicationModel) list.getItemAtPosition(i)).getPackageName().equals(packageName)) {
                return i;
            }
        }
        throw new AssertionError(packageName + " is not listed");
    }

    private static void tap(ListView list, String packageName) {
        int position = positionOf(list, packageName);
        // The position doubles as the row id; the null view is enough for the list's item click
        // listener.
        list.performItemClick(null, position, position);
    }

    private ListView appList(MainMenu menu) throws InterruptedException {
        final ListView list = menu.findViewById(R.id.list_apps);
        // The adapter is set some time after the screen opens, so waitFor runs main-thread tasks
        // until it appears; returning earlier would give an empty list.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void tappingAnAppLocksAndUnlocksIt() throws InterruptedException {
        long now = System.currentTimeMillis();
        // One daily usage record for the chat app, spanning the last 60000 ms (one minute), means
        // usage stats exist; the next test records none and gets the dialog instead of a lock.
        usage().addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.example.chat").setFirstTimeStamp(now - 60000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        ListView list = appList(openVault(true));

        // Locking Notes shows its toast, marks its model selected and stores exactly one row with
        // its package.
        tap(list, "com.example.notes");
        assertEquals("LOCKED: Notes", ShadowToast.getTextOfLatestToast());
        assertTrue(((ApplicationModel) list.getItemAtPosition(positionOf(list, "com.example.notes"))).isSelected());
        Cursor rows = LockedAppQuery.getLockedApps(context);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("com.example.notes", LockedAppObject.getObjectFromCursor(rows).getPackageName());

        // A new list puts the locked app first.
        ListView again = appList(openVault(true));
        assertEquals("com.example.notes", ((ApplicationModel) again.getItemAtPosition(0)).getPackageName());

        // Tapping a locked app unlocks it and removes its row, leaving none.
        tap(again, "com.example.notes");
        assertEquals("UNLOCKED: Notes", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lockedRows());
    }

    @Test
    public void withoutUsageAccessTheUsageDialogShowsAndNothingIsLocked() throws InterruptedException {
        MainMenu menu = openVault(true);
        // With no usage stats recorded, the tap ends at the alert with main_dialog_body and writes
        // no row.
        tap(appList(menu), "com.example.chat");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.main_dialog_body), shadowOf(dialog).getMessage().toString());
        assertEquals(0, lockedRows());
    }

    /** Saves the passwords, locks the app and starts the service, as MainMenu does. */
    private ServiceController<ApplicationService> serviceWithLockedAppInFront(String packageName) throws InterruptedException {
        // Main password 1234 and fake password 5678; the tests below type against these.
        saveSettings("1234", "5678", "me@host.org");
        LockedAppObject app = new LockedAppObject();
        app.setName("Notes");
        app.setPackageName(packageName);
        // Goes through LockedAppProvider, so the row lands in the same table the service reads.
        context.getContentResolver().insert(LockedAppProvider.CONTENT_URI, app.generateContentValues());
        // Stamped a moment ahead, so that the service's one-second window finds it once running.
        usage().addEvent(packageName, System.currentTimeMillis() + 1500, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Flags 0 and start id 1; the service then runs its check until the password dialog shows.
        ServiceController<ApplicationService> service = Robolectric.buildService(ApplicationService.class).create().startCommand(0, 1);
        // Waits until the latest dialog is a showing PasswordDialog, which means the service has
        // found the locked app.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog && ShadowDialog.getLatestDialog().isShowing());
        return service;
    }

    @Test
    public void serviceCoversALockedAppUntilTheMainPasswordAndRestartsWhenDestroyed() throws InterruptedException {
        ServiceController<ApplicationService> service = serviceWithLockedAppInFront("com.example.notes");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notes", ((TextView) dialog.findViewById(R.id.txtAppName)).getText().toString());

        EditText field = dialog.findViewById(R.id.txtPassword);
        // Keys 5 and 6 give 56, which matches neither password, so the field is cleared, its hint
        // turns red and the dialog stays up.
        for (int key : new int[]{R.id.btnFive, R.id.btnSix, R.id.btnSubmit}) {
            dialog.findViewById(key).performClick();
        }
        assertEquals("", field.getText().toString());
        assertEquals(Color.RED, field.getCurrentHintTextColor());
        assertTrue(dialog.isShowing());

        // 1234 is the main password, so the dialog closes and PasswordDialog's instance is
        // cleared.
        for (int key : new int[]{R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour, R.id.btnSubmit}) {
            dialog.findViewById(key).performClick();
        }
        assertFalse(dialog.isShowing());
        assertNull(PasswordDialog.getInstance());

        service.destroy();
        // idle delivers what destroy sent, after which the next started service must again be
        // ApplicationService.
        idle();
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ApplicationService.class.getName(), restarted.getComponent().getClassName());
    }

    @Test
    public void homeKeyClosesThePasswordDialog() throws InterruptedException {
        // Any package name works here, since the stored row and the usage event are both built
        // from it.
        ServiceController<ApplicationService> service = serviceWithLockedAppInFront("com.android.settings");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reason homekey is the one HomeWatcher maps to onHomePressed; idle delivers the
        // broadcast before the check.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertFalse(dialog.isShowing());
        // Destroys the service so that it does not outlive this test.
        service.destroy();
    }
}
