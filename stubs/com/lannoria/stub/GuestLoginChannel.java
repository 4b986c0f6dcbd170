package com.lannoria.stub;

import android.content.Context;

import com.lannoria.channelcore.ibase.BaseChannelAdapter;
import com.lannoria.channelcore.ibase.ILoginBase;
import com.lannoria.channelcore.login.LoginRet;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.melrevo.utils.CUidTools;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the account (sign-in) service, which is not rebuilt here: a GUEST_LOGIN channel
 * that signs a guest in from the device id. It needs no server settings to init.
 */
public class GuestLoginChannel extends BaseChannelAdapter implements ILoginBase {

    @Override
    public void login(Context context, JSONObject obj, ICommonCallback<LoginRet> callback) {
        callback.onFinished(1, new LoginRet(new ZGJsonBuilder().add("loginType", "guest")
                .add("deviceId", CUidTools.gccUid(context)).build().toString()));
    }

    @Override
    public void switchAccount(Context context, JSONObject obj, ICommonCallback<LoginRet> callback) {
        login(context, obj, callback);
    }

    @Override
    public void logout(Context context, ICommonCallback<String> callback) {
        callback.onFinished(1, "logout");
    }

    @Override
    public boolean initOnline() {
        return false;
    }

    @Override
    public void init(Context context, JSONObject json, ICommonCallback<String> callback) {
        callback.onFinished(1, "guest login ready");
    }

    @Override
    public Map<String, Object> appendInitParameter() {
        return null;
    }
}
