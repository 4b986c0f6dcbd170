/*
 * Shows a short toast from any thread; ThreadUtils runs it directly on the main thread or posts it
 * there.
 */
package com.melrevo.widget;

import android.content.Context;
import android.widget.Toast;

import com.melrevo.utils.ThreadUtils;

public class XToast {

    public static void showToast(Context context, String msg) {
        ThreadUtils.runOnMainThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
