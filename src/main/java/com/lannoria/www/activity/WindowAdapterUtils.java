package com.lannoria.www.activity;

import android.os.Build;
import android.view.View;
import android.view.Window;

import com.lannoria.www.config.ZGBaseConfig;

/**
 * Window changes that some channels' devices need.
 */
public class WindowAdapterUtils {

    /**
     * Car screens of the "365you.wl" channels want a light navigation bar.
     */
    public static void AdapterChannelWindow(Window window) {
        if (ZGBaseConfig.getChannel().contains("365you.wl") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }
}
