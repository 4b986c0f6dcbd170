/*
 * Builds the request map for the server's pay-type query, and keeps a started payment's pay type,
 * order id and price in the key-value cache until removeCallbackInfo drops them.
 */
package com.lannoria.channelcore.pay;

import com.lannoria.channelcore.ChannelBaseConfig;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.www.zgsdk.ZGSDKConstant;
import com.melrevo.utils.CUidTools;
import com.melrevo.utils.KVCacheUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPayUtils {

    /**
     * The "which pay type" request: the order, the supported types and any extra parameters.
     */
    public static HashMap<String, Object> buildGetPayTypeMap(Map<String, Object> extra, OrangeInfo info) {
        HashMap<String, Object> map = new HashMap<>();
        // The extra parameters go in first, so the order fields put afterwards replace any key of
        // the same name.
        if (extra != null) map.putAll(extra);
        map.put(ZGSDKConstant.ORDERID, info.getOrderId());
        map.put(ZGSDKConstant.GOODS_NAME, info.getGoodsname());
        map.put(ZGSDKConstant.PRICE, info.getPrice());
        map.put(ZGSDKConstant.GOODS_COUNT, info.getCount());
        map.put(ZGSDKConstant.GOODS_DESC, info.getGoodsdesc());
        map.put(ZGSDKConstant.PAY_SIGN, info.getPaySign());
        // An empty extra map is sent as an empty string, not as its text form.
        map.put("extra", info.getExtra().isEmpty() ? "" : info.getExtraString());
        // Only the pay types of channels whose init succeeded are offered.
        map.put("supportType", ChannelBaseConfig.getPaySupportType());
        return map;
    }

    /**
     * Keeps a started payment under launch id and paymentId until it finishes.
     */
    public static void savePayCallBackInfo(int payType, String paymentId, OrangeInfo info) {
        try {
            JSONObject json = new JSONObject().put("payType", payType).put(ZGSDKConstant.ORDERID, info.getOrderId())
                    .put(ZGSDKConstant.PRICE, info.getPrice());
            // The key is the launch id and the paymentId joined by an underscore;
            // removeCallbackInfo needs that same full key.
            KVCacheUtils.getInstance().put(CUidTools.getLch() + "_" + paymentId, json.toString());
        } catch (JSONException e) {
            // On a JSON error the trace is only printed; nothing is stored and the caller is not
            // told.
            e.printStackTrace();
        }
    }

    public static void removeCallbackInfo(String key) {
        KVCacheUtils.getInstance().remove(key);
    }
}
