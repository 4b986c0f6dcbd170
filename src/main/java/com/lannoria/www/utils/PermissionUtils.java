/*
 * Wraps runtime permission checks and requests. Each request gets its own request code, under
 * which its callbacks and the permissions it asked for are stored. The Activity must pass
 * onRequestPermissionsResult to dealRequestPermissionsResult, which looks up the code, removes the
 * stored entry and splits the result into granted and denied before calling back.
 */
package com.lannoria.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    /**
     * Request codes from here on are this class's, one per request.
     */
    public static final int REQUEST_CODE = 10086;

    public interface PermissionCallbacks {
        void onPermissionsGranted(String[] perms);

        void onPermissionsDenied(String[] perms);
    }

    private static final Map<Integer, PermissionCallbacks> pending = new HashMap<>();
    private static final Map<Integer, String[]> asked = new HashMap<>();
    /**
     * Incremented for each request, so codes start at REQUEST_CODE and never repeat while the
     * process lives.
     */
    private static int nextCode = REQUEST_CODE;

    public static boolean needCheckPermissions(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true on an empty list. It uses checkSelfPermission, which the platform provides only
     * from API 23 on.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Synchronized with the removal in dealRequestPermissionsResult, so code assignment and the
     * two maps stay consistent. Both maps are filled before the system request, so a fast result
     * still finds its callbacks.
     */
    public static synchronized void requestPermissions(Activity activity, PermissionCallbacks callbacks, String... perms) {
        int code = nextCode++;
        pending.put(code, callbacks);
        asked.put(code, perms);
        ActivityCompat.requestPermissions(activity, perms, code);
    }

    /**
     * Hands a result of requestPermissions to its callbacks, the granted and the denied apart. An
     * empty result (a request that Android cancelled) denies the permissions that were asked.
     */
    public static void dealRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallbacks callbacks;
        String[] perms;
        synchronized (PermissionUtils.class) {
            // Removing the entry makes each code answer at most once, and an unknown or repeated
            // code is ignored.
            callbacks = pending.remove(requestCode);
            perms = asked.remove(requestCode);
        }
        if (callbacks == null) return;
        // When Android cancels a request it returns empty arrays. Using the stored permissions
        // then reports all of them as denied, because grantResults is empty too.
        if (permissions.length == 0) permissions = perms;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // A permission with no matching grant result counts as denied.
        for (int i = 0; i < permissions.length; i++) {
            (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Both callbacks can fire for one request, granted first, and neither fires for a list
        // that is empty.
        if (!granted.isEmpty()) callbacks.onPermissionsGranted(granted.toArray(new String[0]));
        if (!denied.isEmpty()) callbacks.onPermissionsDenied(denied.toArray(new String[0]));
    }
}
