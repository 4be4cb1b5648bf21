package evtalix.hidefiles.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the "RestartService" broadcast that ApplicationService sends when it is destroyed or its
 * task is removed, and starts the service again so locked apps stay covered.
 */
public class RestartServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ApplicationService.class));
    }
}
