/*
 * Initializes channel SDK adapters, one per ChannelOwn, and records each adapter's progress in its
 * init state: 5 while running, 1 on success, 3 on failure. init skips an adapter that already
 * succeeded. Otherwise it starts the SDK with null config when no online config is needed, reuses
 * a cached server response, or fetches config from the server and caches it first. initAll starts
 * every channel but reports only the first result. initWaitTimeout lets a caller restart a channel
 * in state 3 or 4, or poll one in state 5 on the main thread.
 */
package com.lannoria.channelcore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.ibase.IChannelAdapter;
import com.lannoria.channelcore.ibase.ISDKBase;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.report.launch.LaunchTimeManager;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 初始化管理
 */
public class InitManager {
    public static final String TAG = "init";
    /**
     * Bound to the main looper, so every delayed poll in initWait and retryFunction runs on the
     * main thread.
     */
    protected Handler initHandler = new Handler(Looper.getMainLooper());

    // 通过内部类实现单例模式
    private static class InnerClass {
        /**
         * Holder idiom: the singleton is created when getInstance first touches InnerClass, and
         * JVM class initialization makes that creation happen once.
         */
        private static final InitManager ins = new InitManager();
    }

    private InitManager() {
    }

    public static InitManager getInstance() {
        return InitManager.InnerClass.ins;
    }


    public void initAll(Context context, ICommonCallback<String> callback) {
        List<ChannelOwn> list = ChannelSDK.getInstance().getChannelOwnList();
        // A one-element array serves as a mutable flag the lambda can change. Only the first
        // channel to finish, whether it succeeds or fails, reaches the caller. For example, if B
        // fails before A succeeds, the callback gets B's 3. With an empty list the callback is
        // never called.
        final boolean[] isCallBack = {false};
        for (ChannelOwn channelOwn : list) {
            LaunchTimeManager.initStart(channelOwn.getMeta().getName());
            init(context, channelOwn, (code, msg) -> {
                if (!isCallBack[0]){
                    isCallBack[0] = true;
                    callback.onFinished(code, msg);
                }
                // Only code 1 counts as success for launch timing; every other code ends timing as
                // status 2 with the message.
                if (code == 1) {
                    LaunchTimeManager.initEnd(channelOwn.getMeta().getName(), 1, "");
                } else {
                    ZGLog.d("OGSDK", String.format("model:%s data:%s", channelOwn.getMeta().getName(), msg));
                    LaunchTimeManager.initEnd(channelOwn.getMeta().getName(), 2, msg);
                }
            });
        }

    }

    /**
     * 拉取服务器信息初始化
     *
     * @param context
     * @param channelOwn
     * @param callback
     */
    public void initWaitTimeout(Context context, ChannelOwn channelOwn, ICommonCallback<String> callback) {
        // If polling times out, state 3 is written even though the running init has not finished,
        // so a later call restarts init instead of polling again.
        initWait(context, channelOwn, (code, msg) -> {
            if (code == 1) {
                updateState(channelOwn.getAdapter(), 1);
            } else {
                updateState(channelOwn.getAdapter(), 3);
            }
            callback.onFinished(code, msg);
        });
    }


    /**
     * 根据具体渠道初始化
     *
     * @param context
     * @param channelOwn
     * @param callback   1/init success 3/init failure
     */
    private void init(Context context, ChannelOwn channelOwn, ICommonCallback<String> callback) {
        IChannelAdapter baseAdapter = channelOwn.getAdapter();
        // No state is changed here; the caller gets success with a localized message.
        if (baseAdapter.isInitSuccess()) {
            callback.onFinished(1, channelOwn.getMeta().getName() + " " + context.getResources().getString(R.string.zg_sdk_has_init));
            return;
        }
        ISDKBase sdkBase = baseAdapter.getSDKBase();
        // Marked running before any asynchronous work, so concurrent initWait callers poll instead
        // of starting a second init.
        baseAdapter.setInitState(5);
        ICommonCallback<String> initCallback = (code, msg) -> {
            if (code == 1) {
                updateState(baseAdapter, 1);
            } else {
                updateState(baseAdapter, 3);
            }
            callback.onFinished(code, msg);
        };
        if (!sdkBase.initOnline()) {
            sdkBase.init(context, null, initCallback);
            return;
        }
        // A retry after an SDK failure (state 3 → initWait → init) reuses the stored response
        // without a new request.
        if (baseAdapter.getInitJson() != null) {
            sdkBase.init(context, baseAdapter.getInitJson(), initCallback);
            return;
        }

        // The request body carries payType plus any SDK-specific parameters; initThirdReq may add
        // supportType, and the request key is "zgCIInfo" followed by the type.
        HashMap<String, Object> infoMap = new HashMap<>();
        infoMap.put("payType", channelOwn.getMeta().getType());
        Map<String, Object> param = sdkBase.appendInitParameter();
        if (param != null) {
            infoMap.putAll(param);
        }
        initThirdReq("zgCIInfo" + channelOwn.getMeta().getType(), infoMap, new RequestApi.RequestCallback() {

            @Override
            public void onFinished(JSONObject responseBody) {
                ZGLog.d(TAG, "初始化成功:" + responseBody);
                // Only ret == 1 is taken as usable config; any other body is passed to onError and
                // reported as failure 3 with the body as text.
                if (responseBody.optInt("ret") == 1) {
                    invokeInit(responseBody);
                } else {
                    onError(responseBody + "");
                }
            }

            private void invokeInit(JSONObject responseBody) {
                // The response is cached before the SDK runs, so it stays cached even if the SDK
                // init then fails.
                baseAdapter.setInitJson(responseBody);
                sdkBase.init(context, responseBody, initCallback);
            }

            @Override
            public void onError(String errorMsg) {
                ZGLog.d(TAG, "初始化失败:" + errorMsg);
                initCallback.onFinished(3, errorMsg);
            }
        });
    }

    private void updateState(IChannelAdapter baseAdapter, int code) {
        baseAdapter.setInitState(code);
    }

    private void initWait(Context context, ChannelOwn channelOwn, ICommonCallback<String> callback) {
        // States 3 and 4 start a fresh init, and 5 starts polling. State 1, or any other value, is
        // only logged, and in that case the callback is not called.
        switch (channelOwn.getAdapter().getInitState()) {
            case 3:
                init(context, channelOwn, callback);
                break;
            case 4:
                init(context, channelOwn, callback);
                break;
            case 5:
                // The first check comes after 500 ms with 10 retries left, giving at most 11
                // checks. A channel still running at about 5.5 s (time 0) is reported as timed
                // out.
                initHandler.postDelayed(() -> {
                    retryFunction(channelOwn.getAdapter(), callback, 10);
                }, 500);
                break;
            default:
                ZGLog.d(TAG, "unknown code:" + channelOwn.getAdapter().getInitState());
                break;
        }
    }

    private void retryFunction(IChannelAdapter baseAdapter, ICommonCallback<String> callback, int time) {
        ZGLog.d(TAG, "on init : " + baseAdapter.getInitState());
        switch (baseAdapter.getInitState()) {
            case 1:
                callback.onFinished(1, "init success");
                break;
            case 3:
                callback.onFinished(3, "init failure");
                break;
            case 5:
                // Reaching zero while still in state 5 reports failure 3 but leaves the adapter
                // state untouched; initWaitTimeout then sets it.
                if (time == 0) {
                    callback.onFinished(3, "此次请求已超时");
                } else {
                    ZGLog.d(TAG, "重试次数 : " + (time - 1));
                    initHandler.postDelayed(() -> {
                        retryFunction(baseAdapter, callback, time - 1);
                    }, 500);
                }
                break;
            default:
                ZGLog.d(TAG, "unknown code:" + baseAdapter.getInitState());
                break;
        }
    }

    public void initThirdReq(String key, HashMap<String, Object> infoMap, RequestApi.RequestCallback callback) {
        // supportType is added only when non-empty, and it is written into the caller's map, which
        // init builds fresh for each request.
        String supportType = ChannelBaseConfig.getAllSupportType();
        if (!TextUtils.isEmpty(supportType)) {
            infoMap.put("supportType", supportType);
        }
        RequestApi.getInstance().commonRequest(RequestApi.Api("pay/common/getPayInitConfig", Api.ApiType.COMMON), infoMap, 1, key, 18, callback);
    }
}
