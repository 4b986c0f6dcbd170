/*
 * Watches the app window size and the display rotation and reports changes to the native engine
 * through JNIEvent. onCreate stores a baseline: the window size with the longer side first, and
 * the rotation. On resume and on configuration change, each check compares the current value with
 * the stored one, stores the new value and triggers a notification when they differ. Because sizes
 * are compared long side first, a plain rotation produces only an orientation event, while a real
 * window resize, such as entering multi-window, produces a resolution event.
 */
package com.lannoria.game.devices;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Window;

import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分辨率和方向变化监听
 */
public class ScreenMonitor implements IActivityBase {

    /**
     * Long side first, so {2400, 1080} stands for both a 1080x2400 portrait window and a 2400x1080
     * landscape one.
     */
    private int[] initialScreen;
    /**
     * Last seen display rotation, one of the Surface.ROTATION_ constants.
     */
    private int orientation;

    private static class InnerClass {
        private final static ScreenMonitor ins = new ScreenMonitor();
    }

    public static ScreenMonitor getInstance() {
        return InnerClass.ins;
    }

    public void registerMonitor() {
        LifeCycleManager.getInstance().registerActivityListener(this);
    }

    @Override
    public void onCreate(Activity activity) {

        initialScreen = getAppWindowSizeForCompare(activity);
        orientation = activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    @Override
    public void onResume(Activity activity) {

        if(resolutionChanged(activity))
            notifyResolutionChange(activity);

        if(orientationChanged(activity))
            notifyOrientationChange(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

        if(resolutionChanged(activity))
            notifyResolutionChange(activity);

        if(orientationChanged(activity))
            notifyOrientationChange(activity);

        IActivityBase.super.onConfigurationChanged(activity, newConfig);
    }

    /**
     * 获取应用窗口大小，长边在前，便于比对，不受横竖方向影响
     */
    private int[] getAppWindowSizeForCompare(Activity activity) {
        int width;
        int height;
        // In multi-window mode on API 24+, the size comes from Display.getSize; otherwise it comes
        // from AndroidUtils.getScreenWH.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            Window window = activity.getWindow();
            Point size = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(size);
            width = size.x;
            height = size.y;
        } else {
            int[] sdScreen = AndroidUtils.getScreenWH(activity);
            width = sdScreen[0];
            height = sdScreen[1];
        }
        int[] windowScreen = new int[2];
        if(width > height)
        {
            windowScreen[0] = width;
            windowScreen[1] = height;
        }
        else
        {
            windowScreen[0] = height;
            windowScreen[1] = width;
        }
        return windowScreen;
    }

    private boolean resolutionChanged(Activity activity) {
        int[] currentScreen = getAppWindowSizeForCompare(activity);
        // A null baseline counts as a change. Any difference replaces the baseline, so each new
        // size is reported once.
        if(initialScreen != null && initialScreen[0] == currentScreen[0] && initialScreen[1] == currentScreen[1]){
            return false;
        }
        initialScreen = currentScreen;
        return true;
    }

    private void notifyResolutionChange(Activity activity) {
        ZGJsonBuilder builder;
        // Sends the width and height as measured, not reordered, so the engine sees the current
        // orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
            Window window = activity.getWindow();
            Point size = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(size);
            builder = new ZGJsonBuilder()
                    .add("width", size.x)
                    .add("height", size.y);
        } else {
            int[] screen = AndroidUtils.getScreenWH(activity);
            builder = new ZGJsonBuilder()
                    .add("width", screen[0])
                    .add("height", screen[1]);
        }

        // Posted on the main thread with a 100 ms delay; the builder is captured here and only
        // built when the task runs.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JNIEvent.onEvent(JNIEvent.RESOLUTION_CHANGE_WHILE_AOCC, builder.build().toString());
            }
        }, 100L);
    }

    /**
     * 方向变化
     */
    private boolean orientationChanged(Activity activity){
        // The stored rotation becomes the current one, so a turn from 0 to 1 is reported once and
        // a later check at 1 returns false.
        if(orientation != activity.getWindowManager().getDefaultDisplay().getRotation()){
            orientation = activity.getWindowManager().getDefaultDisplay().getRotation();
            return true;
        }
        return false;
    }

    private void notifyOrientationChange(Activity activity) {
        int[] screen = AndroidUtils.getScreenWH(activity);
        JSONObject json = new JSONObject();
        try {
            // Width and height are sent as strings here, unlike the numbers in the resolution
            // event.
            json.put("width", "" + screen[0]);
            json.put("height", "" + screen[1]);
            JNIEvent.onEvent(JNIEvent.NOTIFY_ORIENTATION_CHANGE, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
