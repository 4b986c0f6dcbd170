/*
 * Carries the order passed into the pay chain: order id, goods name, price as a string, count,
 * description, an extra string, an extra map and a pay signature. The extra map is built on first
 * use as a TreeMap, so keys iterate in sorted order, and OrangePay reads its "personalized" entry
 * through getExtra. getExtraString flattens the map, and toString prints every field for logging.
 */
package com.lannoria.channelcore.bean;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class OrangeInfo implements Serializable {

    private String mOrderId;
    private String mGoodsname;
    private String mPrice;
    /**
     * Defaults to 1 when setCount is never called.
     */
    private int mCount = 1;
    private String mGoodsdesc;
    private String mExtra;
    private Map<String, Object> mExtraMap;
    // 支付签名
    private String mPaySign;

    public OrangeInfo() {
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;

    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setGoodsname(String goodsname) {
        this.mGoodsname = goodsname;
    }

    public String getGoodsname() {
        return mGoodsname;
    }


    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public int getCount() {
        return mCount;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.mGoodsdesc = goodsdesc;
    }

    public String getGoodsdesc() {
        return mGoodsdesc;
    }

    public String getmExtra() {
        return mExtra;
    }

    public void setmExtra(String mExtra) {
        this.mExtra = mExtra;
    }

    /**
     * Stores the given reference as-is; a null here is replaced by an empty TreeMap on the next
     * addExtraKV, addExtra or getExtra call.
     */
    public void setExtra(Map<String, Object> extramap) {
        this.mExtraMap = extramap;
    }

    /**
     * Null keys are ignored because a naturally ordered TreeMap rejects them; a key already
     * present gets the new value.
     */
    public void addExtraKV(String key, Object value) {
        if (mExtraMap == null) {
            mExtraMap = new TreeMap<>();
        }

        if (key != null) {
            mExtraMap.put(key, value);
        }
    }

    /**
     * Incoming entries overwrite existing ones with the same key; a null or empty map only makes
     * sure the map exists.
     */
    public void addExtra(Map<String, Object> extraMap) {
        if (mExtraMap == null) {
            mExtraMap = new TreeMap<>();
        }

        if (extraMap != null && !extraMap.isEmpty()) {
            mExtraMap.putAll(extraMap);
        }
    }

    public Map<String, Object> getExtra() {
        // Lazy creation means callers never get null and always share the stored map.
        if (mExtraMap == null) {
            mExtraMap = new TreeMap<>();
        }

        return mExtraMap;
    }

    public String getExtraString(){
        StringBuilder sb = new StringBuilder();
        Set<String> keys = getExtra().keySet();
        // Each entry adds "#key=value" in map order, e.g. {k=2} gives "#k=2"; no entries give "".
        for(String key:keys){
            sb.append("#"+key+"="+mExtraMap.get(key));
        }
        return sb.toString();
    }

    /**
     * 预支付签名
     */
    public void setPaySign(String paySign) {
        mPaySign = paySign;
    }

    public String getPaySign() {
        return mPaySign;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("mOrderId").append("=").append(mOrderId).append(", ");
        b.append("mGoodsname").append("=").append(mGoodsname).append(", ");
        b.append("mPrice").append("=").append(mPrice).append(", ");
        b.append("mCount").append("=").append(mCount).append(", ");
        b.append("mGoodsdesc").append("=").append(mGoodsdesc).append(", ");
        b.append("mExtraMap").append("=").append(mExtraMap).append(", ");
        b.append("mPaySign").append("=").append(mPaySign).append(", ");
        b.append("mExtra").append("=").append(mExtra);
        return b.toString();
    }
}
