/*
 * Registers a default-network callback once per process; the callback only logs when the network
 * appears or is lost.
 */
package com.lannoria.firebase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.log.ZGLog;

/**
 * Logs when the network that Firebase sends its events over comes and goes.
 */
public class FirebaseNetworkMonitor {

    private static boolean registered;

    public static synchronized void init() {
        Context context = ZGSDKBase.getInstance().getApplicationContext();
        // Without an application context it returns unmarked, so a later init can still register.
        if (registered || context == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                ZGLog.d(ThirdPartySdk.TAG, "network available: " + network);
            }

            @Override
            public void onLost(Network network) {
                ZGLog.d(ThirdPartySdk.TAG, "network lost: " + network);
            }
        });
        // Set only after registering, under the class lock, so two callers cannot register twice.
        registered = true;
    }
}
