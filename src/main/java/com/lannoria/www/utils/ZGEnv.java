/*
 * Tells whether the current process belongs to this app, or is exactly its main process, by
 * comparing the process name with the package name. The name comes from Application.getProcessName
 * on API 28+ and otherwise from the running-process list matched by pid.
 */
package com.lannoria.www.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

public class ZGEnv {

    /**
     * True in the app's own processes: the main one and its ":name" sub-processes.
     */
    public static boolean isPx(Context context) {
        String name = processName(context);
        // For package "p", "p" and "p:push" match but "p.other" does not. An unknown name counts
        // as the app's own.
        return name == null || name.equals(context.getPackageName()) || name.startsWith(context.getPackageName() + ":");
    }

    public static boolean isMainProcess(Context context) {
        String name = processName(context);
        // An unknown process name is also treated as the main process.
        return name == null || name.equals(context.getPackageName());
    }

    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // Scans the running processes for this process's pid. The list can lack this process,
            // and then the name is null.
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == android.os.Process.myPid()) return p.processName;
            }
        }
        return null;
    }
}
