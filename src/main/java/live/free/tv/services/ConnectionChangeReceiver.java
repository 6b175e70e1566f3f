/*
 * Tracks whether any network is active and posts a ConnectionEvent on the default EventBus only
 * when that state flips, so repeated broadcasts in the same state post nothing.
 */
package live.free.tv.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import events.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    /**
     * Starts true, so a first broadcast with a network posts nothing and one without posts false.
     */
    public static boolean isConnected = true;

    @Override
    public final void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (!isConnected) {
                isConnected = true;
                EventBus.getDefault().post(new ConnectionEvent(true));
            }
        } else {
            if (isConnected) {
                isConnected = false;
                EventBus.getDefault().post(new ConnectionEvent(false));
            }
        }
    }

}
