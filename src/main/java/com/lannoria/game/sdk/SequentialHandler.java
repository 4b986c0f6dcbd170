package com.lannoria.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.www.report.ReportConstant;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.zgsdk.ZGSDKBase;

/**
 * Runs the game screen's account steps in order: 2 after a login or switch in the game, 13 to take
 * the engine back to the login entry named by the message's uri.
 */
public class SequentialHandler extends Handler {

    public static final int MSG_LOGIN_DONE = 2;
    public static final int MSG_LOGIN_ENTRY = 13;

    private final Activity mActivity;

    public SequentialHandler(Activity activity, Looper looper) {
        super(looper);
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_DONE:
                ReportManager.getInstance().eventReport(ReportConstant.START_APP_SET, ReportConstant.LOGIN_SUCCESS,
                        ZGSDKBase.getInstance().getUserInfo() == null ? "" : ZGSDKBase.getInstance().getUserInfo().getUserId());
                break;
            case MSG_LOGIN_ENTRY:
                JNIEvent.onLoginBack(MSG_LOGIN_ENTRY, String.valueOf(msg.obj));
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
