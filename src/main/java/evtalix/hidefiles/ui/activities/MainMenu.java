/*
 * Serves as the vault's home screen. onCreate first offers the overlay permission and starts the
 * monitoring service. It then checks the main password, the fake password and the recovery email
 * in that order, and sends the user to the first missing setup screen. Once all three are set, it
 * builds the horizontal menu. In real-password mode it also loads installed apps through a loader
 * into a list, where a click locks or unlocks an app in LockedAppProvider and in the in-memory
 * hashLockedApps. The static Globals.isRealPassword, checked in onCreate, onResume and the menu
 * click handler, decides whether settings appear, whether the app list loads, and which album type
 * is passed on.
 */
package evtalix.hidefiles.ui.activities;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import evtalix.hidefiles.R;
import evtalix.hidefiles.dataAccess.LockedAppProvider;
import evtalix.hidefiles.dataAccess.LockedAppQuery;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.loaders.ApplicationLoader;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.ApplicationModel;
import evtalix.hidefiles.model.LockedAppObject;
import evtalix.hidefiles.model.MenuObject;
import evtalix.hidefiles.services.ApplicationService;
import evtalix.hidefiles.ui.adapters.ApplicationsAdapter;
import evtalix.hidefiles.ui.adapters.MainMenuAdapter;
import evtalix.hidefiles.ui.adapters.MainMenuRecyclerAdapter;
import evtalix.hidefiles.ui.listeners.RecyclerListener;
import evtalix.hidefiles.utils.DateUtils;
import evtalix.hidefiles.utils.Globals;
import evtalix.hidefiles.utils.IntentVariables;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Receives menu clicks through RecyclerListener, app-row clicks through OnItemClickListener,
 * search text through OnQueryTextListener, and the app list through the loader callbacks.
 */
public class MainMenu extends AppCompatActivity implements AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener,
        LoaderManager.LoaderCallbacks<List<ApplicationModel>>,
        RecyclerListener
{
    private Toolbar toolbar;
    private ListView listViewApplications;
    /**
     * Holds the package names of locked apps, each stored as both key and value. It is rebuilt
     * from the database on every onCreateLoader call and handed to ApplicationLoader. Clicks then
     * edit it in place so the rows match the provider without a reload.
     */
    private Hashtable<String, String> hashLockedApps;
    /**
     * Holds the menu entries given to the recycler adapter. Their ids 1 to 3 are the values
     * onRecyclerItemClicked branches on.
     */
    private ArrayList<MenuObject> arrayList;
    private MainMenuAdapter adapter;
    private GridView gridView;
    /**
     * Holds the current search text, or null when the box is empty. It is set in
     * onQueryTextChange.
     */
    String mCurFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //Load the Draw over other apps permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // Settings.canDrawOverlays exists only from API 23, hence the version guard. If the
            // user cancels, setup checks and the menu still proceed as usual.
            boolean drawOverApps = Settings.canDrawOverlays(getBaseContext());
            if (!drawOverApps)
            {
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.main_draw_dialog_title))
                        .setMessage(getResources().getString(R.string.main_draw_dialog_body))
                        .setPositiveButton(R.string.main_draw_dialog_allow, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // The request code only tags the result of the overlay settings
                                // screen.
                                startActivityForResult(intent, 65435);
                            }
                        })
                        .setNegativeButton(R.string.main_draw_dialog_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        }

        //Start application monitoring service
        startService(new Intent(this, ApplicationService.class));

        //Load the password, if it does not exists go to Welcome activity
        String password = SettingsPreferences.getPasswordMain(this);
        // Each missing value opens its setup screen, and finish() drops this activity so Back does
        // not return to a half-built menu. For example, with a main password set and no fake
        // password, WelcomeFakePassword opens.
        if( password == null )
        {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        //If fake password is not assigned, go to fake password creation activity
        else
        {
            String fakePassword = SettingsPreferences.getPasswordFake(this);
            if( fakePassword == null ) {
                Intent intent = new Intent(this, WelcomeFakePassword.class);
                startActivity(intent);
                finish();
            }
            //If recovery email is not assigned, show the email screen
            else
            {
                String email =  SettingsPreferences.getRecoveryEmail(this);
                if( email == null )
                {
                    Intent intent = new Intent(this, WelcomeEmailActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    //Everything is assigned, show the main menu
                    setContentView(R.layout.activity_main_menu);

                    toolbar = (Toolbar) findViewById(R.id.toolbar);
                    toolbar.setTitle( getString(R.string.main_title) );
                    setSupportActionBar( toolbar );

                    //Be sure you're in real password before the menu is built
                    if( !SettingsPreferences.isPasswordMainEnabled(this) )
                    {
                        // When the main password is not enabled, no lock screen picks the mode, so
                        // real mode is forced. Otherwise the value already in Globals is kept.
                        Globals.isRealPassword = true;
                    }

                    //Load the Main Menu
                    arrayList = new ArrayList<MenuObject>();
                    MenuObject imagesObj = new MenuObject();
                    // Ids 1, 2 and 3 must match the branches in onRecyclerItemClicked.
                    imagesObj.setId(1);
                    imagesObj.setImage(ContextCompat.getDrawable(this, R.drawable.menu_images));
                    imagesObj.setName( getString(R.string.main_images) );
                    MenuObject videosObj = new MenuObject();
                    videosObj.setId(2);
                    videosObj.setImage( ContextCompat.getDrawable(this, R.drawable.menu_videos) );
                    videosObj.setName( getString(R.string.main_videos) );
                    MenuObject settingsObj = new MenuObject();
                    settingsObj.setId(3);
                    settingsObj.setImage( ContextCompat.getDrawable(this, R.drawable.menu_settings) );
                    settingsObj.setName( getString(R.string.main_settings) );

                    arrayList.add(imagesObj);
                    arrayList.add(videosObj);
                    // Settings appear only in real mode, so the fake-password menu shows two
                    // entries.
                    if(Globals.isRealPassword)
                    {
                        arrayList.add(settingsObj);
                    }

                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_menu);
                    LinearLayoutManager layoutManager = new LinearLayoutManager( getBaseContext() );
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager( layoutManager );

                    MainMenuRecyclerAdapter mAdapter = new MainMenuRecyclerAdapter(arrayList);
                    recyclerView.setAdapter(mAdapter);

                    // Registering here routes menu taps to onRecyclerItemClicked with the entry's
                    // id.
                    mAdapter.registerRecyclerListener(this);

                    listViewApplications = (ListView)findViewById(R.id.list_apps);

                    if(Globals.isRealPassword)
                    {
                        // In fake mode no loader starts and the list never gets an adapter or
                        // click listener, so no app can be locked from here.
                        initLoader(0, null, this, getLoaderManager(), true);
                    }

                    // Opened from the launcher, the vault asks for a password first. The relaunch
                    // that PasswordActivity makes after a mode change carries CLEAR_TOP and the
                    // setup path has no action, so neither asks again.
                    if(SettingsPreferences.isPasswordMainEnabled(this)
                            && Intent.ACTION_MAIN.equals(getIntent().getAction())
                            && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0)
                    {
                        startActivity(new Intent(this, PasswordActivity.class));
                    }
                }
            }
        }
    }

    //Event when any item is clicked in the menu
    @Override
    public void onRecyclerItemClicked(int menuId)
    {
        // Each id is tested separately, and an id outside 1 to 3 does nothing.
        if(menuId == 1)
        {
            Intent intent = new Intent(this, ImagesAlbumActivity.class);
            // The album type tells the album screen which albums to list: the real image albums
            // under the real password and the fake ones otherwise. Videos below do the same.
            int type = Globals.isRealPassword ? AlbumObject.TYPE_IMAGE_REAL : AlbumObject.TYPE_IMAGE_FAKE;
            intent.putExtra(IntentVariables.MENU_ALBUM_TYPE, type);
            startActivity(intent);
        }

        if(menuId == 2)
        {
            Intent intent = new Intent(this, VideosAlbumActivity.class);
            int type = Globals.isRealPassword ? AlbumObject.TYPE_VIDEO_REAL : AlbumObject.TYPE_VIDEO_FAKE;
            intent.putExtra(IntentVariables.MENU_ALBUM_TYPE, type);
            startActivity(intent);
        }

        if(menuId == 3)
        {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
    }

    //Events when an item in the Application List is clicked (Listener)
    //Only valid for the main password screen
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only this list has this activity as its item listener, but the check keeps other adapter
        // views out.
        if( parent == listViewApplications )
        {
            ApplicationModel modelApp = (ApplicationModel) parent.getAdapter().getItem(position);

            //If the application is selected, user want to deselect it
            if (hashLockedApps.contains(modelApp.getPackageName()))
            {
                ContentResolver contentResolver = getContentResolver();
                // Deletes every provider row whose packageName matches, then mirrors the removal
                // in the map and the model.
                contentResolver.delete(LockedAppProvider.CONTENT_URI, "packageName=?", new String[] {modelApp.getPackageName()});
                hashLockedApps.remove(modelApp.getPackageName());
                modelApp.setIsSelected(false);

                Toast t = Toast.makeText(getBaseContext(), "UNLOCKED: " + modelApp.getApplicationName(), Toast.LENGTH_LONG);
                t.show();
            }
            //If the application is not selected, user want to select it
            else
            {
                // Stays false below Lollipop, so on older devices a click locks the app straight
                // away.
                boolean  showDialog = false;
                //Checking usage access permission in Android 5.0 or more
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    //Without usage access no recent usage stats are returned, so the user is asked to grant it
                    String topPackageName = null;
                    UsageStatsManager usage = (UsageStatsManager) getBaseContext().getSystemService(Context.USAGE_STATS_SERVICE);
                    long time = System.currentTimeMillis();
                    // Asks for daily usage buckets over the last hour. If usage access has not
                    // been granted, this returns no stats and topPackageName stays null.
                    List<UsageStats> stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 3600, time);
                    if (stats != null) {
                        SortedMap<Long, UsageStats> runningTask = new TreeMap<Long, UsageStats>();
                        for (UsageStats usageStats : stats) {
                            // The TreeMap is keyed by last-used time, so lastKey is the most
                            // recent. Entries with equal times overwrite each other. For example,
                            // times 100 and 250 give the package used at 250.
                            runningTask.put(usageStats.getLastTimeUsed(),
                                    usageStats);
                        }
                        if (!runningTask.isEmpty()) {
                            topPackageName = runningTask.get(
                                    runningTask.lastKey()).getPackageName();
                        }
                    }
                    if ( topPackageName == null ) {
                        // When the dialog shows, the app is not locked on this click. The user has
                        // to tap the row again after granting access.
                        showDialog = true;
                    }
                }

                //Tell user to allow apps to be monitored
                if(showDialog == true)
                {
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.main_dialog_title))
                            .setMessage(getResources().getString(R.string.main_dialog_body))
                            .setPositiveButton(R.string.main_dialog_allow, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system usage access screen, where the user grants
                                    // the permission checked above.
                                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.main_dialog_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
                //Continue application selection process
                else
                {
                    LockedAppObject obj = new LockedAppObject();
                    obj.setName(modelApp.getApplicationName());
                    obj.setPackageName(modelApp.getPackageName());
                    obj.setCreatedDate(DateUtils.getNowDateMillis());
                    // The provider insert comes first, then the map and model are updated so the
                    // row shows as locked without reloading.
                    getContentResolver().insert(LockedAppProvider.CONTENT_URI, obj.generateContentValues());
                    hashLockedApps.put(modelApp.getPackageName(), modelApp.getPackageName());
                    modelApp.setIsSelected(true);

                    Toast t = Toast.makeText(getBaseContext(), "LOCKED: " + modelApp.getApplicationName(), Toast.LENGTH_LONG);
                    t.show();
                }
            }

            // invalidateViews redraws the visible rows so the new selection state appears.
            listViewApplications.invalidateViews();
        }
    }

    //Events assigned when the user send a query to the main list
    public boolean onQueryTextChange(String newText)
    {
        // Called when the search text has changed. Store the filter
        // and restart the loader.
        mCurFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // Restarting calls onCreateLoader again, which rebuilds hashLockedApps from the database.
        // onLoadFinished only installs an adapter when the list has none or an empty one, so new
        // results replace only an empty list.
        getLoaderManager().restartLoader(0, null, this);

        // Returning true marks the text change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Don't care about this.
        return true;
    }

    //Initializes the loader, or restarts and forces a load when it already exists
    public <T> void initLoader(int loaderId, Bundle args, LoaderManager.LoaderCallbacks<T> callback, LoaderManager loaderManager, boolean isFirstTime)
    {
        // With no loader or a reset one, initLoader creates it. Otherwise it is restarted and
        // forceLoad makes it load again. For example, the first onCreate finds null and calls
        // init, and the onResume that follows finds the loader and restarts it.
        Loader<T> tloader = loaderManager.getLoader(loaderId);
        if(tloader == null || tloader.isReset())
            loaderManager.initLoader(loaderId, args, callback);
        else
            loaderManager.restartLoader(loaderId, args, callback).forceLoad();
    }

    @Override
    public Loader<List<ApplicationModel>> onCreateLoader(int id, Bundle args)
    {
        // A fresh map is created here, so any clicks made since the last load are replaced by the
        // database contents.
        hashLockedApps = new Hashtable<String, String>();

        //Load cursor from database to check which of these packages are selected
        Cursor curLockedApps = LockedAppQuery.getLockedApps(getBaseContext());
        // The getCount check skips iteration on an empty cursor. The cursor is closed whenever it
        // is non-null, empty or not.
        if(curLockedApps != null && curLockedApps.getCount() > 0)
        {
            while (curLockedApps.moveToNext())
            {
                LockedAppObject obj = LockedAppObject.getObjectFromCursor(curLockedApps);
                hashLockedApps.put(obj.getPackageName(), obj.getPackageName());
            }
        }
        if(curLockedApps != null)
            curLockedApps.close();

        //Request to cursor loader to load the apps
        return new ApplicationLoader(this, hashLockedApps);
    }

    @Override
    public void onLoadFinished(Loader<List<ApplicationModel>> loader, List<ApplicationModel> data)
    {
        // The adapter and click listener are set once, on the first load that finds the list
        // without items. Later loads with data leave the existing adapter in place.
        if(listViewApplications.getAdapter() == null || listViewApplications.getAdapter().getCount() == 0 )
        {
            ApplicationsAdapter adapter = new ApplicationsAdapter(this, R.layout.list_applications, data);
            listViewApplications.setAdapter(adapter);
            listViewApplications.setOnItemClickListener(this);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<ApplicationModel>> loader) {
        // Nothing to do here
    }

    @Override
    protected void onPause()
    {
        // The foreground flag is cleared before super.onPause.
        Globals.isInForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        //Be sure you're in real password
        if( !SettingsPreferences.isPasswordMainEnabled(this) )
        {
            // This repeats the onCreate rule on every resume, so returning from elsewhere with the
            // main password disabled restores real mode.
            Globals.isRealPassword = true;
        }

        Globals.isInForeground = true;

        if(Globals.isRealPassword)
        {
            // onResume also runs right after onCreate, so on first launch this call finds the
            // loader from onCreate and restarts it. onLoadFinished then keeps the first adapter
            // unless it was empty.
            initLoader(0, null, this, getLoaderManager(), false);
        }

        super.onResume();
    }
}
