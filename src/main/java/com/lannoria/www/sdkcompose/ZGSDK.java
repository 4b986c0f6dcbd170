package com.lannoria.www.sdkcompose;

import android.app.Activity;
import android.content.Context;

import com.lannoria.channelcore.InitManager;
import com.lannoria.channelcore.LoginManager;
import com.lannoria.fecore.FunctionExt;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.sdkcompose.login.IAccountCallback;
import com.lannoria.www.sdkcompose.login.UserInfoResult;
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
     * Signs in with the channel of that style (or the first login channel). A user already signed
     * in is given back as a cached result.
     */
    public void login(Context context, String loginStyle, IAccountCallback<UserInfoResult> callback) {
        if (ZGSDKBase.getInstance().isUserInfoLegalize()) {
            callback.onSuccess(new UserInfoResult(true));
            return;
        }
        LoginManager.getInstance().login(context, loginStyle, (code, ret) -> {
            if (code == 1) {
                callback.onSuccess(new UserInfoResult(false));
            } else if (code == 7) {
                callback.onCancel();
            } else {
                callback.onFailed(ret == null ? null : ret.getMsg());
            }
        });
    }

    public void logout(Context context, String params) {
        LoginManager.getInstance().logout(context, params);
    }

    /**
     * The game activity once init ran, else the application.
     */
    public Context getContext() {
        return mContext != null ? mContext : ZGSDKBase.getInstance().getApplicationContext();
    }
}
