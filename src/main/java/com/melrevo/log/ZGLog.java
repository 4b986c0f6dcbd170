package com.melrevo.log;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * SDK log: debug lines are written only while the app is debuggable or was not initialised yet.
 */
public class ZGLog {

    private static boolean debug = true;

    public static void initApp(Application application) {
        debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || Log.isLoggable("ZGLog", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
