/*
 * Crash-reporting module: when the config carries a non-empty Bugly id, it sets the device id from
 * the static info and then starts Bugly's CrashReport, with the debug flag taken from the config.
 */
package com.peldafen.simplenativebugly;

import android.app.Activity;
import android.util.Log;

import com.peldafen.base.ModuleInit;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;

import com.tencent.bugly.crashreport.CrashReport;

public class SimpleNativeBugly implements ModuleInit {
    @Override
    public void init(Activity activity, SimpleConfig config, SimpleStaticInfo simpleStaticInfo) {
        if (config.androidBuglyId != null && config.androidBuglyId.length() > 0) {
            Log.i("Simple", "ready to init the bugly " + config.androidBuglyId);
            CrashReport.setDeviceId(activity, simpleStaticInfo.deviceid);
            CrashReport.initCrashReport(activity, config.androidBuglyId, config.debug);
        }
    }
}
