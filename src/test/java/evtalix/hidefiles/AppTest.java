package evtalix.hidefiles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.function.BooleanSupplier;

import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.ui.activities.MainMenu;
import evtalix.hidefiles.ui.activities.WelcomeEmailActivity;
import evtalix.hidefiles.utils.Globals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh install: the app's process-wide flags start as in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() {
        Globals.isRealPassword = false;
        Globals.isInForeground = false;
    }

    /** Starts the launcher activity from its launcher intent, as the home screen does. */
    static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Creates, starts and resumes the activity that the intent names. As on a device, one that
     * finishes in onCreate goes no further.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
            return controller.get().isFinishing() ? controller.get()
                    : controller.start().postCreate(null).resume().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int fieldId, String text) {
        ((EditText) activity.findViewById(fieldId)).setText(text);
    }

    /** Saves what the setup screens save. */
    static void saveSettings(String mainPassword, String fakePassword, String email) {
        Activity activity = Robolectric.buildActivity(WelcomeEmailActivity.class).get();
        SettingsPreferences.setPasswordMain(activity, mainPassword);
        SettingsPreferences.setPasswordFake(activity, fakePassword);
        SettingsPreferences.setRecoveryEmail(activity, email);
    }

    /**
     * Opens the vault in the given mode, as the last setup step or an accepted password leaves it:
     * the mode flag set and MainMenu started without the launcher's action.
     */
    static MainMenu openVault(boolean realMode) {
        saveSettings("1234", "5678", "me@host.org");
        Globals.isRealPassword = realMode;
        return start(new Intent(RuntimeEnvironment.getApplication(), MainMenu.class));
    }

    static RecyclerView menuItems(Activity mainMenu) {
        return mainMenu.findViewById(R.id.recycler_menu);
    }

    /** Taps the menu entry at that position and starts the screen it opens. */
    static <T extends Activity> T openMenuEntry(Activity mainMenu, int position) {
        menuItems(mainMenu).findViewHolderForAdapterPosition(position).itemView.performClick();
        return start(shadowOf(mainMenu).getNextStartedActivity());
    }

    static void press(Activity activity, int... keyIds) {
        for (int id : keyIds) {
            activity.findViewById(id).performClick();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread's tasks until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Adds an album through the add item and the name dialog; returns the dialog. */
    static AlertDialog addAlbum(Activity albums, String name) {
        shadowOf(albums).clickMenuItem(R.id.add_album);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Lays the grid out, so that its cells exist, as a frame does on the device. */
    static GridView laidOut(GridView grid) {
        idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** Taps the grid's item at that position and starts the screen it opens. */
    static <T extends Activity> T openItem(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridview);
        grid.performItemClick(laidOut(grid).getChildAt(position), position, position);
        return start(shadowOf(activity).getNextStartedActivity());
    }

    /** Long-presses the grid's cell and picks the context menu's item with that id. */
    static void contextMenu(GridView grid, int position, int itemId) {
        grid.showContextMenuForChild(laidOut(grid).getChildAt(position));
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == itemId) {
                items.performItemClick(null, i, i);
            }
        }
        idle();
    }

    /** Presses that button of the latest alert dialog. */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Answers the chooser that the activity started for a result with the files, as the system's
     * chooser does; returns the chooser's intent.
     */
    static Intent chooseFiles(Activity activity, File... files) {
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri(null, Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        idle();
        return chooser;
    }
}
