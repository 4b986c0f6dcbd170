package com.peldafen.simplenativebugly;

import android.app.Activity;
import android.util.Log;

import com.peldafen.base.ModuleInit;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;

import k.b.a.a.a_2;

public class SimpleNativeBugly implements ModuleInit {
    @Override
    public void init(Activity activity, SimpleConfig config, SimpleStaticInfo simpleStaticInfo) {
        // Runs only with a non-empty androidBuglyId. The device id call comes first, before the id
        // and the debug flag are passed.
        if (config.androidBuglyId != null && config.androidBuglyId.length() > 0) {
            Log.i("Simple", "ready to init the bugly " + config.androidBuglyId);
            a_2.a(activity, simpleStaticInfo.deviceid);
            a_2.a(activity, config.androidBuglyId, config.debug);
        }
    }
}
