package com.lannoria.channelcore.pay;

import org.json.JSONObject;

/**
 * The game's own pay screen, shown for personalized payments.
 */
public interface ICustomPayUI {
    void onShow(String paymentId, JSONObject data);
}
