/*
 * Builds platform request URLs from the configured hosts, merges the common device and game
 * parameters and the signed-in user's credentials into each body, and hands the request to
 * NetworkManager as a ZGHttp. Overloads layer features onto the base commonRequest: one can keep a
 * successful answer to replay when a later request fails, and another shows a waiting dialog.
 * updateDomainList uses the same path to move the SDK to a server-chosen host.
 */
package com.lannoria.www.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.config.ZGSDKBaseInfo;
import com.lannoria.www.library_net.NetworkManager;
import com.lannoria.www.library_net.http.ZGHttp;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.www.zgsdk.ZGSDKConstant;
import com.lannoria.www.zgsdk.platform.model.ZGUserInfo;
import com.lannoria.www.zgsdk.view.ZGProgressDialog;
import com.melrevo.utils.CUidTools;
import com.melrevo.utils.ThreadUtils;
import com.melrevo.utils.KVCacheUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests to the platform server: common parameters added, sent through NetworkManager.
 */
public class RequestApi {

    /**
     * Which of the two methods runs, and on what thread, is decided by the network layer behind
     * NetworkManager.
     */
    public interface RequestCallback {
        void onFinished(JSONObject result);

        void onError(String msg);
    }

    private RequestApi() {
    }

    private static class InnerClass {
        private static final RequestApi ins = new RequestApi();
    }

    public static RequestApi getInstance() {
        return InnerClass.ins;
    }

    /**
     * The full url of a path on the host of the given type.
     */
    public static String Api(String path, Api.ApiType type) {
        ZGSDKBaseInfo info = ZGBaseConfig.getBaseInfo();
        // REPORT and UPLOAD have their own hosts, and every other type, including COMMON, uses the
        // main host.
        String host = type == Api.ApiType.REPORT ? info.getReportHost()
                : type == Api.ApiType.UPLOAD ? info.getUploadHost() : info.getHost();
        return (host.contains("://") ? host : "https://" + host) + "/" + path;
    }

    public void commonRequest(String api, HashMap<String, Object> params, RequestCallback callback) {
        // No cache, no key and the client's default timeout.
        commonRequest(api, params, 0, null, 0, callback);
    }

    /**
     * With cacheType 1 a successful answer is kept under key and given back when a later request
     * fails; timeout is in seconds (0: the client's default).
     */
    public void commonRequest(String api, HashMap<String, Object> params, int cacheType, String key, int timeout, RequestCallback callback) {
        // Only cacheType 1 wraps the callback; any other value passes the caller's callback
        // through unchanged, which may be null.
        RequestCallback cb = cacheType != 1 ? callback : new RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                // Only answers whose "ret" is 1 are stored, so a failure answer never replaces a
                // good cached one.
                if (result.optInt("ret") == 1) KVCacheUtils.getInstance().put(key, result.toString());
                if (callback != null) callback.onFinished(result);
            }

            @Override
            public void onError(String msg) {
                // Reads the cache before the null check, but the result matters only when a
                // callback exists.
                String cached = KVCacheUtils.getInstance().get(key);
                if (callback == null) return;
                try {
                    // A stored answer is delivered through onFinished, so the caller cannot tell
                    // it from a live one; if it no longer parses as JSON, the original error is
                    // reported instead.
                    if (cached != null) {
                        callback.onFinished(new JSONObject(cached));
                        return;
                    }
                } catch (Exception ignored) {
                }
                callback.onError(msg);
            }
        };
        // The caller's params are merged into a new body built by buildParams, so the map passed
        // in is not modified.
        NetworkManager.getInstance().sendMsg(new ZGHttp(api, buildParams(params), timeout, cb));
    }

    /**
     * Shows the waiting dialog (on the main thread) while the request runs, when the context is an
     * activity; the answer comes on the main thread, after the dialog was shown.
     */
    public void commonRequest(String api, Map<String, Object> params, Context context, ZGProgressDialog.TextStyle style, int timeout, RequestCallback callback) {
        // A one-slot array lets the main-thread lambda publish the dialog to the answer callbacks
        // below.
        ZGProgressDialog[] dialog = {null};
        if (context instanceof Activity) {
            // The dialog is created on the main thread because it is a view. A non-Activity
            // context gets no dialog, and the null checks below cover that case.
            ThreadUtils.runOnMainThread(() -> {
                dialog[0] = new ZGProgressDialog(context, style);
                dialog[0].show();
            });
        }
        // The params are copied into a HashMap because the base overload takes only that type. The
        // dialog version never uses the cache.
        commonRequest(api, new HashMap<>(params), 0, null, timeout, new RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                // Dismisses before calling back, on both success and error, so the dialog never
                // outlives the request.
                if (dialog[0] != null) dialog[0].dismiss();
                callback.onFinished(result);
            }

            @Override
            public void onError(String msg) {
                if (dialog[0] != null) dialog[0].dismiss();
                callback.onError(msg);
            }
        });
    }

    /**
     * Asks the server for the current domain list and moves the SDK to its first domain.
     */
    public void updateDomainList(RequestCallback callback) {
        // Goes to the COMMON host with only the common parameters.
        commonRequest(Api("uroute/domain/list", Api.ApiType.COMMON), new HashMap<>(), new RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                // Reads data.host. A missing "data" object gives null, and optString gives an
                // empty string for a missing "host".
                String host = result.optJSONObject("data") == null ? null : result.optJSONObject("data").optString("host");
                // The host is switched only when "ret" is 1 and the host is non-empty; the caller
                // still gets every answer.
                if (result.optInt("ret") == 1 && !TextUtils.isEmpty(host)) {
                    NetworkManager.getInstance().notifyUpdateUrl(host);
                }
                if (callback != null) callback.onFinished(result);
            }

            @Override
            public void onError(String msg) {
                if (callback != null) callback.onError(msg);
            }
        });
    }

    /**
     * Common fields go in first, so caller params with the same key override them. The user fields
     * go in last and override both.
     */
    private HashMap<String, Object> buildParams(HashMap<String, Object> params) {
        HashMap<String, Object> body = commonParams();
        if (params != null) body.putAll(params);
        // Credentials are added only while the SDK holds a valid user: the key is sent as
        // "signKey" and the time as "encTime".
        if (ZGSDKBase.getInstance().isUserInfoLegalize()) {
            ZGUserInfo user = ZGSDKBase.getInstance().getUserInfo();
            body.put("userId", user.getUserId());
            body.put("encTime", user.getTime());
            body.put("signKey", user.getKey());
        }
        return body;
    }

    /**
     * What every request tells the server: game, channel, SDK version, zone and device.
     */
    public HashMap<String, Object> commonParams() {
        // A new map is built on each call, so callers may add to it freely.
        HashMap<String, Object> body = new HashMap<>();
        ZGSDKBaseInfo info = ZGBaseConfig.getBaseInfo();
        body.put(ZGSDKConstant.GAME_ID, ZGBaseConfig.getGameInfo().getGameId());
        body.put(ZGSDKConstant.GAME_VERSION, ZGBaseConfig.getGameInfo().getGameVersion());
        body.put("channel", ZGBaseConfig.getChannel());
        body.put("sdkVersion", ZGBaseConfig.getSdkVersion());
        body.put("zone", info.getRegion());
        // "package_type" is left out entirely when it is empty rather than sent blank.
        if (!TextUtils.isEmpty(info.getPackageType())) body.put("package_type", info.getPackageType());
        Context context = ZGSDKBase.getInstance().getApplicationContext();
        // "deviceId" is omitted until the SDK has an application context.
        if (context != null) body.put("deviceId", CUidTools.gccUid(context));
        return body;
    }
}
