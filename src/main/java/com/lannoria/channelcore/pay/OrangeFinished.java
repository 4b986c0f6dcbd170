/*
 * Runs as the last pay-chain interceptor: it reads the process code and message, chooses the pay
 * type and payment id, and reports the outcome. Values in a query-style suffix of the message
 * ("...?payType=..&paymentId=..") override those in SDKPayType. When the network is up it drops
 * the stored callback info and notifies PayManager; then mCallback gets the code with the message
 * on failure or the payment id on success, and on success the pay type is saved. Pay type 859 also
 * stores the message, parsed as JSON, as special pay info.
 */
package com.lannoria.channelcore.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannoria.channelcore.PayManager;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.pay.bean.SDKPayType;
import com.lannoria.www.action.Interceptor;
import com.lannoria.www.action.ProcessBean;
import com.lannoria.www.ibase.ICommonCallback;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.CUidTools;
import com.melrevo.widget.XToast;

import org.json.JSONObject;

public class OrangeFinished implements Interceptor<ProcessBean<SDKPayType, OrangeInfo>> {
    private static final String TAG = "ORANGE_FINISHED";
    /**
     * Called without a null check on every path, so the constructor must receive a non-null
     * callback.
     */
    ICommonCallback<String> mCallback;

    public OrangeFinished(ICommonCallback<String> callback) {
        mCallback = callback;
    }

    @Override
    public void intercept(Chain<ProcessBean<SDKPayType, OrangeInfo>> chain) {
        final int code = chain.getData().getProcessCode();
        final String data = chain.getData().getErrorMsg();
        Log.i(TAG, "code:" + code + " data:" + data);
        // 无支付类型信息时直接结束
        SDKPayType sdkPayType = chain.getData().getProcessData();
        // With no pay type data, the result is still reported, using pay type -1 and an empty
        // payment id.
        if (null == sdkPayType) {
            onPayFinished(code, data, -1, "", chain);
            return;
        }

        ZGLog.e(TAG, "paySDK callback  ZGErrorCode :" + code + ";  Data:" + data);
        // 尝试从扩展字段中上报的 paymentId 和付款类型
        JSONObject jExtra = null;

        if (data != null) {
            // Example: "fail?payType=3&paymentId=P9" yields payType 3 and paymentId P9. A pair
            // without "=" makes kv[1] throw; the catch then sets jExtra to null, so the SDKPayType
            // values are used.
            int location = data.indexOf("?");

            if (location > -1) {
                jExtra = new JSONObject();
                try {
                    String allExtra = data.substring(location + 1);

                    String[] extras = allExtra.split("&");
                    for (int i = 0; i < extras.length; i++) {
                        String[] kv = extras[i].split("=");
                        jExtra.putOpt(kv[0], kv[1]);
                    }
                } catch (Exception e) {
                    jExtra = null;
                    e.printStackTrace();
                }
            }
        }

        if (null != jExtra) {
            // optInt returns 0 when payType is missing or not numeric, and 0 falls back to the
            // SDKPayType pay type; an empty paymentId falls back the same way.
            int extraPayType = jExtra.optInt("payType");
            // 存在扩展参数中,走扩展字段
            // 扩展字段下返回的paymentId
            String extraPaymentId = jExtra.optString("paymentId");
            onPayFinished(code, data, extraPayType == 0 ? sdkPayType.getPayType() : extraPayType, TextUtils.isEmpty(extraPaymentId) ? sdkPayType.getPaymentId() : extraPaymentId, chain);
        } else {
            // 不存在扩展参数中， 走本省的payType 和 paymentId
            onPayFinished(code, data, sdkPayType.getPayType(), sdkPayType.getPaymentId(), chain);
        }
    }

    private void onPayFinished(int code, String data, int payType, String paymentId, Chain<ProcessBean<SDKPayType, OrangeInfo>> chain) {
        ZGLog.d(TAG, "支付结果code:" + code + " msg:" + data);
        // 更新支付信息
        if (AndroidUtils.isConnected(chain.getContext())) {
            String key = CUidTools.getLch() + "_" + paymentId;
            SDKPayUtils.removeCallbackInfo(key);
            PayManager.getInstance().notifyPayResult(chain.getData().getInvokeParam(), payType, paymentId, code, data);
        }

        // 支付返回错误
        if (code != 1) {
            ZGLog.i(TAG, "ZGSDK pay finished，pay fail, code:" + code + ";  data" + data);
            mCallback.onFinished(code, data);
        } else {
            ZGLog.i(TAG, "ZGSDK pay finished，pay sucess");
            // Both branches hand the payment id to mCallback; 859 first tries to save the message
            // as JSON, and saves nothing if it does not parse.
            if (payType == 859) {
                // 该支付类型需额外保存支付信息
                saveSpecialPayInfo(paymentId, data);
                mCallback.onFinished(code, paymentId);
            } else {
                mCallback.onFinished(code, paymentId);
            }
            // The pay type is saved only for successful payments.
            PayManager.getInstance().savePayType(paymentId, payType);
        }
    }

    private void saveSpecialPayInfo(String paymentId, String data) {
        JSONObject jsonObject = toJson(data);

        if (null != jsonObject)
            PayManager.getInstance().saveSpecialPayInfo(paymentId, jsonObject);
    }

    /**
     * Returns null for any parse failure, including null or non-JSON text, so callers must check
     * it.
     */
    private JSONObject toJson(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies msg, c_paymentId, originP, productId and productName from the message JSON with
     * paymentId as order id; if the message is not JSON, the raw text becomes the message.
     */
    private com.lannoria.channelcore.pay.bean.PayResult convertPayResult(String data, String paymentId) {
        com.lannoria.channelcore.pay.bean.PayResult result = new com.lannoria.channelcore.pay.bean.PayResult();
        try {
            JSONObject object = new JSONObject(data);
            result.setMsg(object.optString("msg"));
            result.setOrderId(paymentId);
            result.setcPaymentId(object.optString("c_paymentId"));
            result.setPrice(object.optString("originP"));
            result.setProductId(object.optString("productId"));
            result.setPrice(object.optString("productName"));
        } catch (Exception e) {
            result.setMsg(data);
            result.setOrderId(paymentId);
        }
        return result;
    }

    /**
     * 利用吐司弹出错误提示信息， 对于特定的返回结果不进行吐司操作
     */
    private void showPayResultToast(Context context, int code, String data) {
        if (null == context)
            return;
        // Only failures can toast; ret values 5001, 1017, 5005, 5006 and 5007 stay silent,
        // otherwise msg is shown, or data if msg is empty, and non-JSON text shows nothing.
        if (code != 1) {
            JSONObject jDatas = null;
            try {
                jDatas = new JSONObject(data);
            } catch (Exception e) {
            }
            if (null != jDatas) {
                int ret = jDatas.optInt("ret");
                if (ret == 5001 || ret == 1017 || ret == 5005 || ret == 5006 || ret == 5007) {
                    return;
                } else {
                    String msg = jDatas.optString("msg");
                    String extraData = jDatas.optString("data");
                    if (!TextUtils.isEmpty(msg)) {
                        XToast.showToast(context, msg);
                    } else if (!TextUtils.isEmpty(extraData)) {
                        XToast.showToast(context, extraData);
                    }
                }
            }

        }
    }
}
