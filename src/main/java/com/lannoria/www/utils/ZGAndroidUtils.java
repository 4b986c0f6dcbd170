package com.lannoria.www.utils;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.melrevo.utils.CUidTools;

public class ZGAndroidUtils {

    /**
     * Lets the content use the area beside a display cutout.
     */
    public static void setDisplayCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * The tag that marks the user's device.
     */
    public static String matchUserTag(Context context) {
        return context == null ? "" : CUidTools.gccUid(context);
    }
}
