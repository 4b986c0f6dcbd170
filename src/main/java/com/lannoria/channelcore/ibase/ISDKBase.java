package com.lannoria.channelcore.ibase;

import android.content.Context;

import com.lannoria.www.ibase.ICommonCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * A channel SDK's init: whether it needs the server's settings, and the init itself.
 */
public interface ISDKBase {
    boolean initOnline();

    void init(Context context, JSONObject initJson, ICommonCallback<String> callback);

    Map<String, Object> appendInitParameter();
}
