/*
 * Holds the server's answer to the pay-type query; the pay info is kept as a Gson JsonObject and
 * handed out as an org.json JSONObject.
 */
package com.lannoria.channelcore.pay.bean;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to "which pay type": type, order id and the type's own pay info.
 */
public class SDKPayType {

    private int payType;
    private String paymentId;
    private JsonObject payInfo;
    private String xmsg;
    private String htmlMsg;
    private int payBtn;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public JSONObject getPayInfo() {
        try {
            // Each call builds a new JSONObject from the text, so edits to the result leave this
            // object unchanged; null when the pay info is absent or cannot be parsed.
            return payInfo == null ? null : new JSONObject(payInfo.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public String getXmsg() {
        return xmsg;
    }

    public String getHtmlMsg() {
        return htmlMsg;
    }

    public int getPayBtn() {
        return payBtn;
    }
}
