/*
 * Every pay or product query opens its own BillingClient through connect, which calls back only
 * once setup succeeds; a setup failure ends the request instead. pay looks the product up, then
 * keeps its callback and client in fields and launches the purchase screen; the client's purchase
 * listener, onPurchases, takes both back, answers and closes the connection. getProductInfo runs
 * the in-app and then the subscription query on one client before closing it. Codes sent: 1
 * success, 3 pay failure, 7 cancelled, 0 query failure.
 */
package com.lannoria.googleplay;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.ibase.BaseChannelAdapter;
import com.lannoria.channelcore.ibase.IPayBase;
import com.lannoria.channelcore.pay.PayRet;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.www.zgsdk.ZGSDKConstant;
import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Google Play channel (pay type 859): pays and looks products up with Google Play Billing.
 * Without the Play Store, billing is unavailable and every payment ends unpaid.
 */
public class ThirdPartySdk extends BaseChannelAdapter implements IPayBase {

    private static final String TAG = "GooglePlay";

    /**
     * The one pay flow being awaited: set just before the purchase screen opens and cleared by
     * onPurchases; a later pay replaces them.
     */
    private ICommonCallback<PayRet> payCallback;
    private BillingClient payClient;

    @Override
    public boolean initOnline() {
        return true;
    }

    @Override
    public void init(Context context, JSONObject json, ICommonCallback<String> callback) {
        // Answers ready at once; the billing connection is made per request, not here.
        callback.onFinished(1, "google play ready");
    }

    @Override
    public Map<String, Object> appendInitParameter() {
        return null;
    }

    /**
     * Buys the product named by the pay info's "productId" (else the order's goods id).
     */
    @Override
    public void pay(Context context, String paymentId, OrangeInfo orangeInfo, JSONObject payInfo, ICommonCallback<PayRet> callback) {
        // An explicit productId in payInfo wins; otherwise the order's goods id is used, so
        // payInfo {"productId":"gem100"} buys gem100 whatever the goods id is.
        String productId = payInfo != null && payInfo.has("productId") ? payInfo.optString("productId")
                : String.valueOf(orangeInfo.getExtra().get(ZGSDKConstant.GOODS_ID));
        // A billing setup failure ends the payment as code 3 with the reason.
        connect(context, msg -> callback.onFinished(3, new PayRet(msg)), client -> {
            SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
                    .setType(BillingClient.SkuType.INAPP).build();
            client.querySkuDetailsAsync(params, (result, details) -> {
                // A failed lookup or an unknown product closes the client here, as no purchase
                // flow starts to close it later.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                    client.endConnection();
                    callback.onFinished(3, new PayRet("product " + productId + " not found: " + result.getDebugMessage()));
                    return;
                }
                payCallback = callback;
                payClient = client;
                BillingFlowParams flow = BillingFlowParams.newBuilder().setSkuDetails(details.get(0))
                        .setObfuscatedAccountId(paymentId).build();
                // Needs the context to be an Activity, as the cast requires.
                client.launchBillingFlow((Activity) context, flow);
            });
        });
    }

    /**
     * Reports the pay flow's end; a paid purchase is then consumed, so that the goods can be bought
     * again, and the flow's connection is ended.
     */
    private void onPurchases(BillingResult result, List<Purchase> purchases) {
        // Taking and clearing the fields first means a second listener call, or one from a query
        // client, finds no callback and returns.
        ICommonCallback<PayRet> callback = payCallback;
        BillingClient client = payClient;
        payCallback = null;
        payClient = null;
        if (callback == null) return;
        int code = result.getResponseCode();
        // Only the first purchase is reported and consumed; the connection is ended in the consume
        // callback, after consumption, not before.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null && !purchases.isEmpty()) {
            Purchase purchase = purchases.get(0);
            callback.onFinished(1, new PayRet("paid", new ZGJsonBuilder().add("orderId", purchase.getOrderId())
                    .add("purchaseToken", purchase.getPurchaseToken()).add("productId", purchase.getSkus().get(0)).build()));
            client.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (consumed, token) -> {
                ZGLog.d(TAG, "consumed " + token + ": " + consumed.getResponseCode());
                client.endConnection();
            });
            return;
        }
        client.endConnection();
        // A cancel in the purchase screen is code 7; any other response code, or OK without
        // purchases, is code 3.
        if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            callback.onFinished(7, new PayRet("cancel"));
        } else {
            callback.onFinished(3, new PayRet("billing " + code + ": " + result.getDebugMessage()));
        }
    }

    /**
     * Answers {"inapps":[..],"subs":[..]} of products with their prices, or code 0 with the error.
     */
    @Override
    public boolean getProductInfo(List<String> inapps, List<String> subs, ICommonCallback<Object> callback) {
        // The subscription query starts only after the in-app one answers, and the client is
        // closed once both have; the method returns true at once and answers later.
        connect(ZGSDKBase.getInstance().getApplicationContext(), msg -> callback.onFinished(0, msg), client ->
                query(client, BillingClient.SkuType.INAPP, inapps, inappDetails ->
                        query(client, BillingClient.SkuType.SUBS, subs, subDetails -> {
                            client.endConnection();
                            // A null list means that query's response code was not OK.
                            if (inappDetails == null || subDetails == null) {
                                callback.onFinished(0, "query failed");
                            } else {
                                callback.onFinished(1, new ZGJsonBuilder().add("inapps", toJson(inappDetails)).add("subs", toJson(subDetails)).build());
                            }
                        })));
        return true;
    }

    private void query(BillingClient client, String type, List<String> ids, Consumer<List<SkuDetails>> next) {
        // An empty id list is answered with an empty list without asking Billing, so subs [] gives
        // "subs":[] in the result.
        if (ids.isEmpty()) {
            next.accept(new ArrayList<>());
            return;
        }
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(ids).setType(type).build(),
                (result, details) -> next.accept(result.getResponseCode() == BillingClient.BillingResponseCode.OK ? details : null));
    }

    private static JSONArray toJson(List<SkuDetails> details) {
        JSONArray array = new JSONArray();
        for (SkuDetails d : details) {
            // price is Billing's formatted price string, currency its ISO 4217 code.
            array.put(new ZGJsonBuilder().add("productId", d.getSku()).add("price", d.getPrice())
                    .add("currency", d.getPriceCurrencyCode()).add("title", d.getTitle()).build());
        }
        return array;
    }

    private void connect(Context context, Consumer<String> failure, Consumer<BillingClient> ready) {
        // A fresh client per call, each with onPurchases as its purchase listener.
        BillingClient client = BillingClient.newBuilder(context).setListener(this::onPurchases).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    ready.accept(client);
                } else {
                    ZGLog.d(TAG, "billing unavailable: " + result.getResponseCode());
                    failure.accept("billing unavailable: " + result.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; the client is not reconnected.
                ZGLog.d(TAG, "billing disconnected");
            }
        });
    }
}
