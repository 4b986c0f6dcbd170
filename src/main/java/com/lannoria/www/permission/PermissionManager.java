/*
 * Runs one permission check for a permission set through PermissionUtils and turns the outcome
 * into an ICommonCallback result: code 1 with "granted", or code 0 with the denied permissions.
 * When every permission is already held, the answer is immediate. Otherwise a request goes out,
 * and the Activity must pass its results to PermissionUtils.dealRequestPermissionsResult for
 * either callback to fire.
 */
package com.lannoria.www.permission;

import android.app.Activity;

import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.PermissionUtils;

import java.util.Arrays;

/**
 * Asks for a permission set: code 1 when all are granted, 0 with the denied ones otherwise.
 */
public class PermissionManager {

    private PermissionManager() {
    }

    private static class InnerClass {
        private static final PermissionManager ins = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return InnerClass.ins;
    }

    public void checkAndRequestPermission(Activity activity, IPermission permission, ICommonCallback<String> callback) {
        // With all permissions already held, no system dialog is shown and the callback fires
        // synchronously.
        if (PermissionUtils.hasPermissions(activity, permission.getPermissions())) {
            callback.onFinished(1, "granted");
            return;
        }
        PermissionUtils.requestPermissions(activity, new PermissionUtils.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(String[] perms) {
                // Rechecks the whole set rather than trusting perms, so a partial grant sends
                // nothing from here; the denied remainder arrives through onPermissionsDenied.
                if (PermissionUtils.hasPermissions(activity, permission.getPermissions())) callback.onFinished(1, "granted");
            }

            @Override
            public void onPermissionsDenied(String[] perms) {
                // The message is the list text of the denied ones, e.g. a single denial gives
                // "[<permission name>]".
                callback.onFinished(0, Arrays.toString(perms));
            }
        }, permission.getPermissions());
    }
}
