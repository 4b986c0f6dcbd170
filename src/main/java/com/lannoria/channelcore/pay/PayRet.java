package com.lannoria.channelcore.pay;

import org.json.JSONObject;

/**
 * A pay plug-in's answer: a message, and the plug-in's own details when it has them.
 */
public class PayRet {

    private final String msg;
    private transient JSONObject extJson;

    public PayRet(String msg) {
        this.msg = msg;
    }

    public PayRet(String msg, JSONObject extJson) {
        this.msg = msg;
        this.extJson = extJson;
    }

    public JSONObject getExtJson() {
        return extJson;
    }
}
