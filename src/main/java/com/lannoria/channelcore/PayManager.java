/*
 * Runs a payment as three interceptors sharing one ProcessBean: the server picks the pay type, the
 * matching channel pays, and the finish step reports to the caller. The other methods find a
 * channel for a pay type by scanning ChannelSDK's list in order, report payment state to the
 * server, and keep per-payment values in the key-value cache under prefixed keys.
 */
package com.lannoria.channelcore;

import android.content.Context;

import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.ibase.IPayBase;
import com.lannoria.channelcore.pay.OrangeFinished;
import com.lannoria.channelcore.pay.OrangeGetPayType;
import com.lannoria.channelcore.pay.OrangePay;
import com.lannoria.channelcore.pay.PayRet;
import com.lannoria.channelcore.pay.bean.SDKPayType;
import com.lannoria.channelcore.service.RequestChannelId;
import com.lannoria.fecore.function.statistics.StatisticManager;
import com.lannoria.www.action.Interceptor;
import com.lannoria.www.action.ProcessBean;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.www.zgsdk.ZGSDKConstant;
import com.melrevo.utils.KVCacheUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Payments: the chain pay type -> pay -> finished, and the channels that take the payment.
 */
public class PayManager {

    private PayManager() {
    }

    private static class InnerClass {
        private static final PayManager ins = new PayManager();
    }

    public static PayManager getInstance() {
        return InnerClass.ins;
    }

    /**
     * Runs the pay chain; the callback gets the final code with the paymentId (or the error).
     */
    public void pay(Context context, OrangeInfo info, ICommonCallback<String> callback) {
        // Order matters: each step gets a chain that points at the next step and goes on only by
        // calling proceed, so a step that doesn't proceed ends the payment there.
        List<Interceptor<ProcessBean<SDKPayType, OrangeInfo>>> steps = Arrays.asList(
                new OrangeGetPayType(), new OrangePay(null), new OrangeFinished(callback));
        // Starts at index 0; the ProcessBean wraps the order info and the same object is passed to
        // every step.
        new Chain<>(steps, 0, context, new ProcessBean<SDKPayType, OrangeInfo>(info)).proceed();
    }

    /**
     * A fixed position in the step list: proceed builds a new Chain one index further instead of
     * moving this one.
     */
    private static class Chain<T> implements Interceptor.Chain<T> {
        private final List<Interceptor<T>> steps;
        private final int index;
        private final Context context;
        private final T data;

        Chain(List<Interceptor<T>> steps, int index, Context context, T data) {
            this.steps = steps;
            this.index = index;
            this.context = context;
            this.data = data;
        }

        @Override
        public T getData() {
            return data;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void proceed() {
            // Past the last step proceed does nothing; with three steps, the chain at index 3 ends
            // the run quietly.
            if (index < steps.size()) steps.get(index).intercept(new Chain<>(steps, index + 1, context, data));
        }
    }

    /**
     * Tells the server how a payment stands (1005 started, 1 paid, other codes failed); a payment
     * also reaches the statistics as event 20001.
     */
    public void notifyPayResult(OrangeInfo info, int payType, String paymentId, int code, String data) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("payType", payType);
        params.put("paymentId", paymentId);
        params.put("code", code);
        // A null data is sent as an empty string.
        params.put("data", data == null ? "" : data);
        params.put(ZGSDKConstant.ORDERID, info.getOrderId());
        // No callback is given, so nothing here reads the server's answer.
        RequestApi.getInstance().commonRequest(RequestApi.Api(RequestChannelId.GET_PAY_RESULT, Api.ApiType.COMMON), params, null);
        // Only code 1 reaches the statistics; the product details go in as a JSON string under
        // hw_report.
        if (code == 1) {
            JSONObject report = new ZGJsonBuilder().add("productName", info.getGoodsname()).add("productId", info.getExtra().get(ZGSDKConstant.GOODS_ID))
                    .add("c_paymentId", paymentId).add("price", info.getPrice()).build();
            StatisticManager.getInstance().eventAchieved(ZGSDKBase.getInstance().getApplicationContext(), 20001,
                    new ZGJsonBuilder().add("hw_report", report.toString()).build());
        }
    }

    public void savePayType(String paymentId, int payType) {
        // The value is kept as a string; paymentId abc with pay type 3 is stored under key
        // payType_abc with value "3".
        KVCacheUtils.getInstance().put("payType_" + paymentId, String.valueOf(payType));
    }

    public void saveSpecialPayInfo(String paymentId, JSONObject info) {
        KVCacheUtils.getInstance().put("specialPay_" + paymentId, info.toString());
    }

    /**
     * The name of the channel of that pay type when it is ready to take payments, else null.
     */
    public String getOrangeName(int payType) {
        ChannelOwn own = payChannel(payType);
        // A channel that exists but has not finished init gives null, just as a missing channel
        // does.
        return own != null && own.getAdapter().isInitSuccess() ? own.getMeta().getName() : null;
    }

    /**
     * The name of the channel of that pay type, ready or not; null when none has it.
     */
    public String getPluginName(int payType) {
        ChannelOwn own = payChannel(payType);
        return own == null ? null : own.getMeta().getName();
    }

    public void dispatchOrange(int payType, Context context, String paymentId, OrangeInfo info, JSONObject payInfo, ICommonCallback callback) {
        // With no channel for the type, the callback gets code 1010 instead of a channel's answer.
        ChannelOwn own = payChannel(payType);
        if (own == null) {
            callback.onFinished(1010, new PayRet("no pay plugin for type " + payType));
            return;
        }
        ((IPayBase) own.getAdapter()).pay(context, paymentId, info, payInfo, callback);
    }

    /**
     * Asks the first pay channel that can look products up; false when none can.
     */
    public boolean getProductInfo(List<String> inapps, List<String> subs, ICommonCallback<Object> callback) {
        // Channels are asked in list order; after the first one returns true, the rest are not
        // asked.
        for (ChannelOwn own : ChannelSDK.getInstance().getChannelOwnList()) {
            if (own.getAdapter() instanceof IPayBase && ((IPayBase) own.getAdapter()).getProductInfo(inapps, subs, callback)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When two channels share a pay type, the first in list order wins; a channel of that type
     * that cannot take payments is skipped.
     */
    private ChannelOwn payChannel(int payType) {
        for (ChannelOwn own : ChannelSDK.getInstance().getChannelOwnList()) {
            if (own.getMeta().getType() == payType && own.getAdapter() instanceof IPayBase) return own;
        }
        return null;
    }
}
