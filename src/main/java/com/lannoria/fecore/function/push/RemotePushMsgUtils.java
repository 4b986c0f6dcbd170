/*
 * Sends two fire-and-forget reports to the server: that a push message was opened, and which push
 * token belongs to this device. Both pass a null callback, so the answer and any failure go unseen
 * here.
 */
package com.lannoria.fecore.function.push;

import android.content.Context;

import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;

import java.util.HashMap;

/**
 * Tells the server about push messages opened and the device's push token.
 */
public class RemotePushMsgUtils {

    private RemotePushMsgUtils() {
    }

    private static class InnerClass {
        private static final RemotePushMsgUtils ins = new RemotePushMsgUtils();
    }

    public static RemotePushMsgUtils getInstance() {
        return InnerClass.ins;
    }

    public void pushMsgReport(RemotePushMsgBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("msgId", bean.getMsgId());
        RequestApi.getInstance().commonRequest(RequestApi.Api("push/msgReport", Api.ApiType.REPORT), params, null);
    }

    public void bindRegisterId(Context context, String type, String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("registerId", token);
        // type names the push service; the Firebase adapter sends "google" with its FCM token.
        RequestApi.getInstance().commonRequest(RequestApi.Api("push/bindRegisterId", Api.ApiType.COMMON), params, null);
    }
}
