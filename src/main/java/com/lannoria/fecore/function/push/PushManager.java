package com.lannoria.fecore.function.push;

import android.content.Context;

import com.lannoria.fecore.FunctionExt;
import com.lannoria.zrouter_api.FunctionType;

import org.json.JSONObject;

/**
 * Binds the push token after login and keeps the last push message until the game asks for it.
 */
public class PushManager {

    private RemotePushMsgBean pushData;

    private PushManager() {
    }

    private static class InnerClass {
        private static final PushManager ins = new PushManager();
    }

    public static PushManager getInstance() {
        return InnerClass.ins;
    }

    public void loginSuccess(Context context) {
        FunctionExt.getInstance().checkAndDoAction(context, FunctionType.BIND_REGISTER_ID, new JSONObject(), (code, data) -> {
        });
    }

    public void getPushData(RemotePushMsgBean bean) {
        pushData = bean;
    }

    /**
     * The kept message, handed over once.
     */
    public RemotePushMsgBean takePushData() {
        RemotePushMsgBean bean = pushData;
        pushData = null;
        return bean;
    }
}
