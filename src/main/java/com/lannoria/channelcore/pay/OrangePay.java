/*
 * Performs the payment for the pay type chosen earlier in the chain. If the order extra
 * "personalized" reads as true and a custom pay UI was given, a JSON description of the pay type
 * goes to ICustomPayUI and this step does not call chain.proceed. Otherwise, when online it
 * reports code 1005 to PayManager, saves the callback info and dispatches the pay through
 * PayManager, whose callback writes the result and proceeds. Offline, it records 1010 and
 * proceeds.
 */
package com.lannoria.channelcore.pay;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannoria.channelcore.PayManager;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.pay.bean.SDKPayType;
import com.lannoria.www.action.Interceptor;
import com.lannoria.www.action.ProcessBean;
import com.lannoria.www.ibase.ICommonCallback;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrangePay implements Interceptor<ProcessBean<SDKPayType, OrangeInfo>> {
/*    根据获取到的支付类型，交给支付管理类来实现
  不同 SDK 支付的功能*/

    ICustomPayUI mCustomPayUI;

    public OrangePay(ICustomPayUI customPay) {
        mCustomPayUI = customPay;
    }

    @Override
    public void intercept(Chain<ProcessBean<SDKPayType, OrangeInfo>> chain) {
        // Skipped when an earlier step already set a code other than -1.
        if (chain.getData().getProcessCode() != -1) {
            chain.proceed();
            return;
        }
        SDKPayType payTypeInfo = chain.getData().getProcessData();
        OrangeInfo invokeParam = chain.getData().getInvokeParam();
        /*个性化支付开关*/
        Object personalized = invokeParam.getExtra().get("personalized");
        // Boolean.valueOf is true only for the text "true" in any case, so a missing key or any
        // other value means false.
        boolean isCustomPay = personalized != null ? Boolean.valueOf(personalized.toString()) : false;
        if (isCustomPay && mCustomPayUI != null) {
            // 当前是自定义支付,且传入支付UI回调，显示自定义支付。
            showGameDialog(chain.getData().getProcessData(), PayManager.getInstance().getPluginName(payTypeInfo.getPayType()));
        } else {
            if (AndroidUtils.isConnected(chain.getContext())) {
                final int payType = payTypeInfo.getPayType();
                String paymentId = payTypeInfo.getPaymentId();

                // Code 1005 and the callback info are recorded before doPay checks the payment id,
                // so they are written even when doPay fails at once.
                PayManager.getInstance().notifyPayResult(invokeParam, payType, paymentId, 1005, null);
                SDKPayUtils.savePayCallBackInfo(payType, paymentId, invokeParam);

                doPay(chain);

            } else {
                chain.getData().result(1010, "network error!");
                chain.proceed();
            }
        }
    }

    /*真实支付操作*/
    private void doPay(final Chain<ProcessBean<SDKPayType, OrangeInfo>> chain) {

        ICommonCallback<PayRet> commonPayCallback = new ICommonCallback<PayRet>() {
            @Override
            public void onFinished(int code, PayRet data) {
                // The SDK's extra JSON is preferred as the message; otherwise the PayRet is
                // serialized with Gson, which gives "null" for a null PayRet.
                if (data != null && data.getExtJson() != null) {
                    chain.getData().result(code, data.getExtJson().toString());
                } else {
                    chain.getData().result(code, new Gson().toJson(data));
                }
                chain.proceed();
            }
        };

        /*paymentId 为空时直接返回失败*/
        if (TextUtils.isEmpty(chain.getData().getProcessData().getPaymentId())) {
            // An empty payment id fails with 1010 and a message such as "3 paymentId is null" for
            // pay type 3, without calling PayManager.
            commonPayCallback.onFinished(1010, new PayRet(chain.getData().getProcessData().getPayType() + " paymentId is null"));
            return;
        }

        PayManager.getInstance().dispatchOrange(
                chain.getData().getProcessData().getPayType(),
                chain.getContext(),
                chain.getData().getProcessData().getPaymentId(),
                chain.getData().getInvokeParam(),
                chain.getData().getProcessData().getPayInfo(),
                commonPayCallback);
    }

    private void showGameDialog(SDKPayType typeResult, String sdkName) {
        try {
            // putOpt skips null values, so a missing plugin name, message, HTML message or
            // recommendPay is left out, while payType and payBtn are always set.
            JSONObject dataMap = new JSONObject();
            int payType = typeResult.getPayType();
            String paymentId = typeResult.getPaymentId();
            String msg = typeResult.getXmsg();
            Spanned htmlMsg = TextUtils.isEmpty(typeResult.getHtmlMsg()) ? null : Html.fromHtml(typeResult.getHtmlMsg());

            JSONObject payInfo = typeResult.getPayInfo();
            String recommendPay = payInfo != null ? payInfo.optString("recommendPay") : null;
            int payBtn = typeResult.getPayBtn();

            dataMap.put("payType", payType);
            dataMap.putOpt("payTypeName", sdkName);
            dataMap.putOpt("descr", msg);
            dataMap.putOpt("descr1", htmlMsg);
            dataMap.putOpt("recommendPay", recommendPay);
            dataMap.putOpt("payBtn", payBtn);

            if (null != mCustomPayUI)
                mCustomPayUI.onShow(paymentId, dataMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
