package com.lannoria.channelcore.ibase;

import org.json.JSONObject;

/**
 * A channel plug-in that is its own SDK: it keeps its init state (4 until init starts) and the
 * server settings it was initialised with.
 */
public abstract class BaseChannelAdapter implements IChannelAdapter, ISDKBase {

    private int initState = 4;
    private JSONObject initJson;

    @Override
    public boolean isInitSuccess() {
        return initState == 1;
    }

    @Override
    public ISDKBase getSDKBase() {
        return this;
    }

    @Override
    public void setInitState(int state) {
        initState = state;
    }

    @Override
    public int getInitState() {
        return initState;
    }

    @Override
    public JSONObject getInitJson() {
        return initJson;
    }

    @Override
    public void setInitJson(JSONObject json) {
        initJson = json;
    }
}
