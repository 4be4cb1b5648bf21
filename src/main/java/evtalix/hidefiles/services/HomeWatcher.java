/*
 * Turns close-system-dialogs broadcasts into listener calls. setOnHomePressedListener builds the
 * receiver, startWatch registers it on the stored context, and stopWatch unregisters it, so the
 * listener must be set before startWatch.
 */
package evtalix.hidefiles.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import evtalix.hidefiles.interfaces.OnHomePressedListener;

/**
 * Watches the system's close-system-dialogs broadcast, whose "reason" tells the home key from the
 * recent apps key, and reports them to one listener between startWatch and stopWatch.
 */
public class HomeWatcher {

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private BroadcastReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // The receiver exists only after this call; before it, startWatch and stopWatch do
        // nothing.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Comparing from the constant side means a broadcast without a reason extra
                // matches neither branch instead of throwing.
                if ("homekey".equals(reason)) {
                    mListener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    mListener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this only after startWatch.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
