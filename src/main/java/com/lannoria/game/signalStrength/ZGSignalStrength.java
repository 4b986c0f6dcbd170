/*
 * Builds one JSON answer synchronously from the telephony and Wi-Fi services, reached through
 * ZGSDKBase's application context, and hands it to the callback on the calling thread.
 */
package com.lannoria.game.signalStrength;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGSDKBase;

/**
 * Reads the cellular and Wi-Fi signal levels (0 to 4; -1 when unknown).
 */
public class ZGSignalStrength {

    private ZGSignalStrength() {
    }

    /**
     * Holder class: the single instance is created when getsInstance first loads it.
     */
    private static class InnerClass {
        private static final ZGSignalStrength ins = new ZGSignalStrength();
    }

    public static ZGSignalStrength getsInstance() {
        return InnerClass.ins;
    }

    public void getSignalStrength(IGetsignalStrengthCallBack callBack) {
        Context context = ZGSDKBase.getInstance().getApplicationContext();
        int cell = -1;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The cellular level is read only on API 28 and up; below that, or without a reading,
        // cellLevel stays -1.
        if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength strength = tm.getSignalStrength();
            if (strength != null) cell = strength.getLevel();
        }
        int wifi = -1;
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm != null && wm.getConnectionInfo() != null) {
            // Splits the current connection's RSSI into 5 buckets, giving a level from 0 to 4.
            wifi = WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5);
        }
        callBack.onEvent(new ZGJsonBuilder().addRet(1).add("cellLevel", cell).add("wifiLevel", wifi).build());
    }
}
