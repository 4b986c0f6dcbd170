/*
 * Static helpers that read device and app state (network, screen size, package version, memory,
 * free storage, display cutout) and act on the device (keep-screen-on flag, vibration, clipboard).
 * The three network checks share activeNetwork, and the two version getters share packageInfo.
 * Each memory getter takes a fresh MemoryInfo snapshot. Failed lookups in the network and version
 * helpers come back as neutral values such as false, "NONE", 0 or "" rather than exceptions.
 */
package com.melrevo.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowManager;

public class AndroidUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so callers see
        // "not connected" instead of an exception.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Both a connected network and the Wi-Fi type are needed, so a connected mobile network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The platform's type name, such as "WIFI" or "MOBILE", is returned only while connected;
        // otherwise the result is "NONE".
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static int[] getScreenWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full display size including system bars, so the result can be
        // larger than the app's usable area. Index 0 holds the width and index 1 the height.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionCode and versionName are read
            // from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // The int versionCode is widened to long; the result is 0 when the package cannot be
        // found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getAvailMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo mi = memoryInfo(context);
        // Used memory is derived from the two fields. For example, 4,000,000,000 total and
        // 1,500,000,000 available give 2,500,000,000 bytes.
        return mi.totalMem - mi.availMem;
    }

    public static void cleanBright(Context context) {
        // Only an Activity has a window, so other contexts are ignored. The flag change is posted
        // to the UI thread, so this can be called from any thread.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }
    }

    public static void keepBright(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }
    }

    public static long getFreeBytes(String path) {
        // Gives the bytes available to the app on the file system that holds the path.
        return new StatFs(path).getAvailableBytes();
    }

    public static void vibrate(Context context, long ms) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(ms);
    }

    public static void setPrimaryClip(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 1 for a screen with a cutout (notch) on the activity's window, 0 otherwise.
     */
    public static int getScreenShapeNew(Context context) {
        // Cutout insets exist only from API 28 (P) and need an Activity window; anything else
        // counts as no cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            // Root insets are null until the decor view is attached, so a call made before the
            // window is shown returns 0 even on a notched screen.
            return insets != null && insets.getDisplayCutout() != null ? 1 : 0;
        }
        return 0;
    }
}
