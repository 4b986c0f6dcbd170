package com.lannoria.channelcore.ibase;

import org.json.JSONObject;

/**
 * A channel plug-in: its SDK and its init state (1 done, 3 failed, 4 not started, 5 running).
 */
public interface IChannelAdapter {
    boolean isInitSuccess();

    ISDKBase getSDKBase();

    void setInitState(int state);

    int getInitState();

    JSONObject getInitJson();

    void setInitJson(JSONObject json);
}
