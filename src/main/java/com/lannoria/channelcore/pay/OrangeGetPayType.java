/*
 * Asks the server endpoint "pay/common/getBanana" which pay type to use for the order and stores
 * the parsed SDKPayType as the chain's process data. It runs only while the process code is -1 and
 * stops early with code 1010 when no pay support type is configured. In the response callback,
 * success, SMS pay type, parse failure and request error each set the result as needed and call
 * chain.proceed once.
 */
package com.lannoria.channelcore.pay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannoria.channelcore.ChannelBaseConfig;
import com.lannoria.channelcore.PayManager;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.pay.bean.SDKPayType;
import com.lannoria.www.action.Interceptor;
import com.lannoria.www.action.ProcessBean;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.zgsdk.view.ZGProgressDialog;
import com.melrevo.log.ZGLog;

import org.json.JSONObject;

public class OrangeGetPayType implements Interceptor<ProcessBean<SDKPayType, OrangeInfo>> {
    private static final String TAG = "ORANGE_GET_PAY_TYPE";

    public OrangeGetPayType() {
    }

    @Override
    public void intercept(final Chain<ProcessBean<SDKPayType, OrangeInfo>> chain) {
        // Any code other than -1 means an earlier step already set a result, so this step just
        // passes it on.
        if (chain.getData().getProcessCode() != -1) {
            /*支付失败*/
            chain.proceed();
            return;
        }

        if (TextUtils.isEmpty(ChannelBaseConfig.getPaySupportType())) {
            chain.getData().result(1010, "no support pay");
            // An empty SDKPayType is set so later steps get non-null process data instead of the
            // -1 pay type fallback.
            chain.getData().setProcessData(new SDKPayType());
            chain.proceed();
            return;
        }

        // The request parameters are built from the order in the chain data, and a loading dialog
        // is shown during the call.
        RequestApi.getInstance().commonRequest(RequestApi.Api("pay/common/getBanana", Api.ApiType.COMMON), SDKPayUtils.buildGetPayTypeMap(null, chain.getData().getInvokeParam()), chain.getContext(), ZGProgressDialog.TextStyle.CommonLoading, 16, buildCallback(chain));
    }

    private RequestApi.RequestCallback buildCallback(final Chain<ProcessBean<SDKPayType, OrangeInfo>> chain) {
        return new RequestApi.RequestCallback() {

            @Override
            public void onFinished(JSONObject jsonResult) {
                // Only ret 1 is parsed; any other response goes to onError with its full text.
                if (1 == jsonResult.optInt("ret")) {
                    ZGLog.d(TAG, "getPayType data:" + jsonResult.toString());
                    // 判断是否短信支付
                    boolean isSmsPayType = (jsonResult.optInt("payStyle") == 1);
                    SDKPayType htmlPayBean = null;
                    try {
                        htmlPayBean = new Gson().fromJson(jsonResult.toString(), SDKPayType.class);
                    } catch (Exception e) {
                    }
                    if (null != htmlPayBean && 1 == jsonResult.optInt("ret")) {
                        // payStyle 1 is rejected with 1010, but the parsed bean is still stored so
                        // OrangeFinished can report its pay type and payment id.
                        if (isSmsPayType) {
                            // 目前不支持短信支付
                            chain.getData().result(1010, "sms pay is not support!");
                            chain.getData().setProcessData(htmlPayBean);
                            chain.proceed();
                        } else {
                            /*具体订单号为nil时，做容错处理*/
                            if (htmlPayBean.getPayType() == 1 && TextUtils.isEmpty(htmlPayBean.getPaymentId()) && !TextUtils.isEmpty(PayManager.getInstance().getOrangeName(1000))) {
                                htmlPayBean.setPaymentId(String.valueOf(System.currentTimeMillis()));
                                htmlPayBean.setPayType(1000);
                            }
                            chain.getData().setProcessData(htmlPayBean);
                            chain.proceed();
                        }

                    } else {
                        // A Gson parse failure leaves htmlPayBean null; the raw response becomes
                        // the message and process data is left unchanged.
                        chain.getData().result(1010, jsonResult.toString());
                        chain.proceed();
                    }
                } else {
                    onError("" + jsonResult);
                }
            }

            @Override
            public void onError(String errorInfo) {
                ZGLog.e(TAG, "ZGSDK pay  finished ,pay  failed,  request getPayType error:" + errorInfo);
                // Request errors end this step with 1010 and the error text; process data is not
                // touched.
                chain.getData().result(1010, errorInfo);
                chain.proceed();
            }
        };
    }
}
