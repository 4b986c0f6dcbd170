/*
 * Receives the JSON result built by ZGSignalStrength.getSignalStrength.
 */
package com.lannoria.game.signalStrength;

import org.json.JSONObject;

public interface IGetsignalStrengthCallBack {
    void onEvent(JSONObject result);
}
