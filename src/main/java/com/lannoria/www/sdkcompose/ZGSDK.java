package com.lannoria.www.sdkcompose;

import android.app.Activity;
import android.content.Context;

import com.lannoria.channelcore.InitManager;
import com.lannoria.fecore.FunctionExt;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.zgsdk.ZGSDKBase;

/**
 * The SDK facade that the game screen starts: channel and function plug-ins.
 */
public class ZGSDK {

    private Context mContext;

    private ZGSDK() {
    }

    private static class InnerClass {
        private static final ZGSDK ins = new ZGSDK();
    }

    public static ZGSDK getInstance() {
        return InnerClass.ins;
    }

    /**
     * Inits every channel (the callback gets the first result) and the function plug-ins.
     */
    public void init(Activity activity, ICommonCallback<String> callback) {
        mContext = activity;
        InitManager.getInstance().initAll(activity, callback);
        FunctionExt.getInstance().init(activity);
    }

    /**
     * The game activity once init ran, else the application.
     */
    public Context getContext() {
        return mContext != null ? mContext : ZGSDKBase.getInstance().getApplicationContext();
    }
}
