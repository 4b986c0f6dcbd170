package com.lannoria.www.devices;

import android.app.Activity;

import com.lannoria.www.gamecore.R;

/**
 * The screens that depend on the kind of device.
 */
public class DeviceWrapper {

    private final Activity mActivity;

    private DeviceWrapper(Activity activity) {
        mActivity = activity;
    }

    public static DeviceWrapper getInstance(Activity activity) {
        return new DeviceWrapper(activity);
    }

    /**
     * The login screen's layout.
     */
    public int getLoginActivityLayout() {
        return R.layout.zg_activity_login;
    }
}
