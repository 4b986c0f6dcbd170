/*
 * Holds a push message taken from the uri that opened the app. remoteMsgParse is the only way to
 * build one. toString gives the JSON {"msgId","params","appIsRunning"} that PlatEX hands to the
 * engine.
 */
package com.lannoria.fecore.function.push;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message that opened the app: its id and the parameters carried in the intent's uri.
 */
public class RemotePushMsgBean {

    private final String msgId;
    private final JSONObject params;
    /**
     * Stored as the caller gives it; remoteMsgParse does not look at it.
     */
    private final boolean appIsRunning;

    private RemotePushMsgBean(String msgId, JSONObject params, boolean appIsRunning) {
        this.msgId = msgId;
        this.params = params;
        this.appIsRunning = appIsRunning;
    }

    /**
     * Null when the uri carries no "msgId".
     */
    public static RemotePushMsgBean remoteMsgParse(Uri uri, boolean appIsRunning) {
        // getQueryParameter throws on an opaque uri such as mailto:, so such a uri gives no id.
        String msgId = uri.isHierarchical() ? uri.getQueryParameter("msgId") : null;
        if (msgId == null || msgId.isEmpty()) return null;
        JSONObject params = new JSONObject();
        try {
            // A repeated name keeps only its first value: ?msgId=7&a=1&a=2 gives
            // {"msgId":"7","a":"1"}.
            for (String name : uri.getQueryParameterNames()) params.put(name, uri.getQueryParameter(name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new RemotePushMsgBean(msgId, params, appIsRunning);
    }

    public String getMsgId() {
        return msgId;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msgId", msgId).put("params", params).put("appIsRunning", appIsRunning);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
