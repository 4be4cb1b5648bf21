/*
 * Runs as a sticky background service that polls every 100 ms, on one scheduler thread, for the
 * app in the foreground. When that app has just changed to a package in a fixed list or in the
 * locked-apps query, and a main password is set, it posts a message to a main-looper handler that
 * shows a system-alert password dialog over it. The package comes from usage events on Lollipop
 * and later, and from the running-task list before that. lastForegroundProcess, kept across ticks,
 * stops repeat prompts until the app changes or the screen goes off. onStartCommand must run
 * first, since it builds the handler and starts polling.
 */
package evtalix.hidefiles.services;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import evtalix.hidefiles.dataAccess.LockedAppQuery;
import evtalix.hidefiles.dataAccess.SettingsPreferences;
import evtalix.hidefiles.model.LockedAppObject;
import evtalix.hidefiles.ui.dialogs.PasswordDialog;
import evtalix.hidefiles.utils.Globals;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ApplicationService extends Service{

    /**
     * Packages locked whether or not the locked-apps query lists them; values are the names handed
     * to the dialog.
     */
    Hashtable<String, String> restrictedHash = new Hashtable<>();
    String CURRENT_PACKAGE_NAME = "";
    /**
     * Set by the first onStartCommand and cleared in onDestroy; it guards against a second
     * scheduler and is the context the handler gives PasswordDialog.
     */
    public static ApplicationService instance;
    String lastForegroundProcess = "";
    boolean passwordSet = false;


    ScheduledExecutorService scheduler;
    Handler mHandler;

    public ApplicationService(){
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CURRENT_PACKAGE_NAME = Globals.getPackageName(getBaseContext());

        // Later start commands on a live instance only refresh CURRENT_PACKAGE_NAME, so the
        // handler and scheduler are created once.
        if(instance == null){
            restrictedHash.clear();
            restrictedHash.put("com.android.settings", "Settings");
            restrictedHash.put("com.samsung.android.sm", "Smart Manager");

            instance = this;
            Log.e("APPLICATION SERVICE", "!@#%^&#$$@@$#%$%#$%#$%#$   STARTED");
            // Bound to the main looper because the scheduler thread cannot show a dialog itself.
            mHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message message)
                {
                    // An existing dialog is reused and merely reshown if hidden, so the new
                    // message's bundle is ignored in that case.
                    PasswordDialog dialog = PasswordDialog.getInstance();
                    if(dialog == null){
                        Bundle bundle = message.getData();
                        String mAppName = bundle.getString("APP_NAME");
                        String mPackageName = bundle.getString("APP_PACKAGE_NAME");

                        dialog = new PasswordDialog(ApplicationService.instance, mAppName, mPackageName);
                    }

                    if(!dialog.isShowing()) {
                        // The system-alert window type lets a dialog built from a service context
                        // appear over another app.
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        dialog.show();
                    }
                }
            };


           scheduleMethod();

        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }


    private void scheduleMethod(){
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        try {
                            String foregroundProcess = getForegroundProcess(getBaseContext());

                            if(foregroundProcess != null){
                                // An empty name means the newest usage event was not a move to the
                                // foreground. lastForegroundProcess is cleared only when the
                                // screen is also off, so the same locked app prompts again once
                                // the screen returns.
                                if(foregroundProcess == ""){
                                    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                    boolean isScreenOn;
                                    // isInteractive exists from KITKAT_WATCH on; older releases
                                    // fall back to isScreenOn.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                                        isScreenOn = pm.isInteractive();
                                    }else{
                                        isScreenOn = pm.isScreenOn();
                                    }
                                    if (!isScreenOn) {
                                        lastForegroundProcess = "";
                                    }
                                }else if(!foregroundProcess.equals(lastForegroundProcess) &&
                                        !foregroundProcess.equals(CURRENT_PACKAGE_NAME)){
                                    // Recorded before the lock check, so each switch is checked
                                    // once whether or not the app turns out locked; this app's own
                                    // package never starts a check.
                                    lastForegroundProcess = foregroundProcess;
                                    Log.e("New Process Found", lastForegroundProcess);

                                    boolean isLocked = false;
                                    String password = SettingsPreferences.getPasswordMain(getBaseContext());
                                    LockedAppObject obj = null;

                                    // The fixed list is checked first. Only when it misses is the
                                    // locked-apps cursor scanned row by row until a package name
                                    // matches.
                                    if(restrictedHash.containsKey(foregroundProcess))
                                    {
                                        isLocked = true;
                                        obj = new LockedAppObject();
                                        obj.setName(restrictedHash.get(foregroundProcess));
                                        obj.setPackageName(foregroundProcess);
                                    }


                                    if(!isLocked) {
                                        Cursor curLockedApps = LockedAppQuery.getLockedApps(getBaseContext());
                                        if (curLockedApps != null && curLockedApps.getCount() > 0) {
                                            while (curLockedApps.moveToNext()) {
                                                LockedAppObject objLock = LockedAppObject.getObjectFromCursor(curLockedApps);
                                                if (foregroundProcess.equals(objLock.getPackageName())) {
                                                    isLocked = true;
                                                    obj = objLock;
                                                    break;
                                                }
                                            }
                                        }
                                        // Closed on this branch whether the scan broke early or
                                        // ran to the end.
                                        if (curLockedApps != null)
                                            curLockedApps.close();
                                    }

                                    // No dialog is requested while the main password is empty,
                                    // even for a locked app.
                                    if (isLocked && !password.equals("") && obj != null) {

                                        Message message = mHandler.obtainMessage();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("APP_NAME", obj.getName());
                                        bundle.putString("APP_PACKAGE_NAME", obj.getPackageName());
                                        message.setData(bundle);
                                        message.sendToTarget();
                                    }

                                }

                            }
							
                        } catch (Exception e) {
                            // Catching everything keeps polling alive, since an exception escaping
                            // run() would cancel every later run of scheduleAtFixedRate.
                            Log.e("Exception", String.valueOf(e.getMessage()));
                        }
                    }
                }, 0, 100, TimeUnit.MILLISECONDS);
    }


    /**
     * Used before Lollipop: returns the package of the top activity of the most recent task.
     */
    public String checkRunningApps()
    {

        ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

        // get the info from the currently running task
        List< ActivityManager.RunningTaskInfo > taskInfo = mActivityManager.getRunningTasks(1);

        ComponentName componentInfo = taskInfo.get(0).topActivity;

        return componentInfo.getPackageName();
    }

    /**
     * Only the last second of usage events is read. If the newest is not a foreground move, an
     * empty string is returned: events "A to foreground, then A to background" give "". A null
     * package name passes through as null, and the caller skips that tick.
     */
    public String getForegroundProcess(Context context) {
        String topPackageName ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usage = (UsageStatsManager) context.getSystemService(USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            UsageEvents usageEvents = usage.queryEvents(time - 1000, time);
            UsageEvents.Event event = new UsageEvents.Event();
            // Each call overwrites the same Event, so after the loop it holds the newest event in
            // the window.
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
            }
            topPackageName= event.getPackageName();
            // Only the last event in the window counts.
            if (topPackageName != null && event.getEventType() != UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackageName = "";
            }
        }else{
            topPackageName = checkRunningApps();
        }

        return topPackageName;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("APPLICATION SERVICE", "!@#%^&#$$@@$#%$%#$%#$%#$   UNBIND");
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("APPLICATION SERVICE", "!@#%^&#$$@@$#%$%#$%#$%#$   onTaskRemoved");
        // Removing the task runs the full teardown: the scheduler stops and the restart broadcast
        // is sent.
        onDestroy();
    }

    @Override
    public void onDestroy() {
        // shutdown lets a running tick finish but starts no more; clearing instance lets the next
        // onStartCommand rebuild everything.
        if(scheduler != null)
            scheduler.shutdown();
        instance = null;
        // Sends an intent with action RestartService on every teardown.
        sendBroadcast(new Intent("RestartService"));

        Log.e("APPLICATION SERVICE", "!@#%^&#$$@@$#%$%#$%#$%#$   DESTROYED");
        super.onDestroy();
    }



    /**
     * Acts only on DISPLAY_UI_TOAST, showing msg.obj as a long toast through the application
     * context; any other what value, DISPLAY_UI_DIALOG included, does nothing.
     */
    private final class UIHandler extends Handler
    {
        public static final int DISPLAY_UI_TOAST = 0;
        public static final int DISPLAY_UI_DIALOG = 1;

        public UIHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case DISPLAY_UI_TOAST:
                    Context context = getApplicationContext();
                    Toast t= Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG);
                    t.show();
                    break;
                default:
            }
        }
    }
}
