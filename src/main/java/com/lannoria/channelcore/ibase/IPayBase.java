package com.lannoria.channelcore.ibase;

import android.content.Context;

import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.pay.PayRet;
import com.lannoria.www.ibase.ICommonCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * A channel that takes payments: code 1 paid, 7 cancelled, anything else failed.
 */
public interface IPayBase {

    void pay(Context context, String paymentId, OrangeInfo orangeInfo, JSONObject payInfo, ICommonCallback<PayRet> callback);

    /**
     * False when the channel cannot look products up; otherwise the answer comes to the callback.
     */
    default boolean getProductInfo(List<String> inapps, List<String> subs, ICommonCallback<Object> callback) {
        return false;
    }
}
