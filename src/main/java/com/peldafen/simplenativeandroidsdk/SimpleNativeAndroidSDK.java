/*
 * Static entry point that starts the SDK from a JSON config, read from the assets file named by
 * CONFIG_NAME or passed in as a string, and parsed with Gson into SimpleConfig. initWithConfig
 * starts attribution, sets the log uploader, starts the ad adapter, payment and other modules,
 * then sets up the H5 web view. Start finishes only when all three start-message fields are
 * non-empty; checkStart then calls startAfterAllFinish, which logs game_start, starts the
 * heartbeat, marks the SDK started and fires the stored callback. initStatus moves from NOT_INIT
 * to INITING to HAS_INIT, and onPause and onResume are forwarded to the modules only in HAS_INIT.
 */
package com.peldafen.simplenativeandroidsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.peldafen.base.SimpleCallback;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.Utils;
import com.peldafen.base.attribution.AttributionInterface;
import com.peldafen.base.attribution.SimpleAttributionInfo;
import com.peldafen.base.log.PeldaFenUploadService;
import com.peldafen.base.simplenativead.AdapterInterface;
import com.peldafen.base.userpayment.UserPaymentInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class SimpleNativeAndroidSDK {
    /**
     * Public and not final, so a caller can point sdkInit at another asset name before calling it.
     */
    public static String CONFIG_NAME = "PeldaFenConfig.json";
    public static String LOG_TAG = "SimpleNative";
    static Gson gson = new Gson();
    public static SimpleStaticInfo simpleStaticInfo = null;

    private static boolean hasCall = false;
    /**
     * A factory may return null for any of these three modules; every use below checks for null
     * first.
     */
    static AdapterInterface adapterInterface = AdapterInterfaceFactory.newInstance();
    static UserPaymentInterface userPaymentInterface = UserPaymentFactory.newInstance();
    static AttributionInterface attributionInterface = AttrbutionInterfaceFactory.newInstance();
    /**
     * Filled from the ad adapter during initWithConfig, before the adapter's own init runs; they
     * stay empty when there is no adapter.
     */
    static String ad_mediation_type = "";
    static String ad_mediation_version = "";

    /**
     * An empty value means the module has not finished starting; any non-empty value, such as
     * "skip" or "ok", counts as finished.
     */
    static String adapterInterfaceStartMsg = "";
    static String userPaymentInterfaceStartMsg = "";
    static String allModelStartMsg = "";

    private static Activity activity;
    static SimpleConfig startConfig = null;
    static SimpleCallback startSimpleCallback = null;
    private static int NOT_INIT = 0;
    private static int INITING = 1;
    private static int HAS_INIT = 2;

    /**
     * Volatile so a status written on one thread is seen by reads on another, such as the
     * lifecycle calls.
     */
    private static volatile int initStatus = NOT_INIT;
    private static SharedPreferences.OnSharedPreferenceChangeListener adjustPrefListener;

    //异步回调检查是否所有的模块都启动完成了
    static void checkStart() {
        // All three messages must be non-null and non-empty; for example, ad "ok", payment "" and
        // all "ok" does nothing, and start finishes only on a later call once payment is filled
        // in.
        if (adapterInterfaceStartMsg != null && adapterInterfaceStartMsg.length() > 0) {
            if (userPaymentInterfaceStartMsg != null && userPaymentInterfaceStartMsg.length() > 0) {
                if (allModelStartMsg != null && allModelStartMsg.length() > 0) {
                    startAfterAllFinish();
                }
            }
        }
    }


    public static AdapterInterface getAdInstance() {
        return adapterInterface;
    }

    public static AttributionInterface getAttrInstance() {
        return attributionInterface;
    }

    public static UserPaymentInterface getUserPaymentInterface() {
        return userPaymentInterface;
    }


    /**
     * 启动SDK
     */
    public static void sdkInit(final Activity activity, final SimpleCallback simpleCallback) {
        // A missing or unreadable asset yields null, which is reported to the callback as a
        // failure instead of starting.
        String configString = tryReadAssetsFile(activity, CONFIG_NAME);
        if (configString != null) {
            sdkInitWithString(activity, configString, simpleCallback);
        } else {
            simpleCallback.callback(false, "not found " + CONFIG_NAME);
        }
    }

    private static String tryReadAssetsFile(Context context, String configName) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(configName)));
            String line = null;
            StringBuilder builder = new StringBuilder();
            // readLine drops line terminators, so the lines are joined with nothing between them;
            // a JSON file split over several lines still parses as one document.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            return null;
        } finally {
            // Close failures are ignored, because the content has already been read or the read
            // has already failed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void sdkInitWithString(final Activity activity, String configString, final SimpleCallback simpleCallback) {
        try {
            // Malformed JSON throws here and is reported through the catch below; exceptions
            // during start are caught inside initWithConfig itself.
            SimpleConfig simpleConfig = gson.fromJson(configString, SimpleConfig.class);
            initWithConfig(activity, simpleConfig, simpleCallback);
        } catch (Exception e) {
            Log.d(SimpleNativeAndroidSDK.LOG_TAG, "sdkInitWithString catch unknow exception", e);
            simpleCallback.callback(false, "sdkInitWithString catch unknow exception " + e.getMessage());
        }
    }


    private static void initWithConfig(final Activity activity, final SimpleConfig startConfig, final SimpleCallback simpleCallback) {
        try {
            // A second call while starting or after start returns without ever invoking its own
            // callback; only the first call's callback is answered.
            if (initStatus == INITING) {
                Log.d(SimpleNativeAndroidSDK.LOG_TAG, "the sdk is initing and skip");
                return;
            }
            if (initStatus == HAS_INIT) {
                Log.d(SimpleNativeAndroidSDK.LOG_TAG, "the sdk has init and skip");
                return;
            }
            initStatus = INITING;
            // Kept in static fields because the success callback fires later, from
            // startAfterAllFinish, possibly after this method has returned.
            SimpleNativeAndroidSDK.activity = activity;
            SimpleNativeAndroidSDK.startConfig = startConfig;
            SimpleNativeAndroidSDK.startSimpleCallback = simpleCallback;

            simpleStaticInfo = new SimpleStaticInfo(activity, startConfig.gameName);

            if (attributionInterface != null) {
                attributionInterface.init(activity, simpleStaticInfo, startConfig);
            }
            PeldaFenUploadService.setUploader(new PeldaFenAliUploader(activity, simpleStaticInfo, startConfig));
            Log.d(SimpleNativeAndroidSDK.LOG_TAG, "ready to init the adapterInterface");
            if (adapterInterface != null) {
                ad_mediation_type = adapterInterface.getMediationType();
                ad_mediation_version = adapterInterface.getMediationVersion();

                // When an adapter exists, its start message is left empty here, so start cannot
                // finish until that field is set.
                adapterInterface.init(activity, startConfig, new AdapterInitCallback());
            } else {
                // With no ad adapter its message is filled at once, so checkStart does not wait
                // for it.
                adapterInterfaceStartMsg = "skip";
            }

            if (userPaymentInterface != null) {
                userPaymentInterface.init(activity, simpleStaticInfo, startConfig, new PaymentInitCallback());
            } else {
                userPaymentInterfaceStartMsg = "skip";
            }
            // allModelStartMsg is set only after these synchronous steps return; if both other
            // messages are already set, as when both modules are null and hold "skip", checkStart
            // finishes the whole start within this call.
            ModelFactory.initAll(activity, startConfig, simpleStaticInfo);
            initH5WebView(activity);
            allModelStartMsg = "ok";
            checkStart();
            Log.i(SimpleNativeAndroidSDK.LOG_TAG, "initWithConfig end and wait for callback");
        } catch (Exception e) {
            Log.d(SimpleNativeAndroidSDK.LOG_TAG, "catch unknow exception", e);
            // A failed start may be tried again.
            initStatus = NOT_INIT;
            simpleCallback.callback(false, "sdk start with error " + e.getMessage());
        }
    }

    private static void waitForAsyncMsg() {
        //阻塞等待两个模块都完成启动
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            if (adapterInterfaceStartMsg != null && adapterInterfaceStartMsg.length() > 0 &&
                    userPaymentInterfaceStartMsg != null && userPaymentInterfaceStartMsg.length() > 0) {
                Log.i(LOG_TAG, "waitForAsyncMsg finish and exit" + adapterInterfaceStartMsg + " " + userPaymentInterfaceStartMsg);
                break;
            }
            Log.i(LOG_TAG, "waitForAsyncMsg waitting");
        }

    }

    private static void startAfterAllFinish() {
        // Logs the parsed config, base version, both module messages and the static info once,
        // when start completes.
        Log.d(SimpleNativeAndroidSDK.LOG_TAG, "sdk init with Config:" + gson.toJson(startConfig) + " version:0.3.68 base:"
                + Utils.getBaseVersion() + " mediation:" + adapterInterfaceStartMsg + " payment:" + userPaymentInterfaceStartMsg + " simpleStaticInfo:" + simpleStaticInfo.toJson());
        PeldaFenUploadService.log("game_start", new GameStartParams());
        // Started here and then stopped and restarted by onPause and onResume.
        HeartbeatHandler.getInstance().onReStartHeartBeat();
        // Set before the callback runs, so lifecycle calls made from inside the callback are
        // already forwarded.
        initStatus = HAS_INIT;
        startSimpleCallback.callback(true, "sdk start");
    }


    /**
     * 游戏调用log上传事件
     */
    public static boolean log(String eventName, Map<String, String> propertyMap) {
        // Returns whatever the upload service reports for the event.
        return PeldaFenUploadService.log(eventName, propertyMap);
    }

    /**
     * 游戏调用增加付费事件接口
     *
     * @param payOrderID 付费的OrderID
     * @param productID 付费的产品的ID
     * @param userID 付费用户的ID
     * @param nowDateUTC0 游戏内的当前UTC0时间
     */
    public static void logPaySuccess(String payOrderID, String productID, String userID, Date nowDateUTC0, double amount, String unit, String currency) {
        // A new formatter per call, because SimpleDateFormat is not safe to share between threads;
        // with GMT, a Date at 12:00 UTC is written as "12:00:00" whatever the device's zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        log("pay_success", new PaySuccessParams(payOrderID, productID, userID, format, nowDateUTC0, currency, unit, amount));
    }

    public static void onPause(Context context) {
        // Calls made before start completes, including while INITING, are ignored.
        if (initStatus == HAS_INIT) {
            if (adapterInterface != null) {
                adapterInterface.onPause(context);
            }
            if (attributionInterface != null) {
                attributionInterface.onPause(context);
            }

            if (userPaymentInterface != null) {
                userPaymentInterface.onPause(context);
            }
            // Stops the heartbeat while paused; onResume restarts it.
            HeartbeatHandler.getInstance().onStopHeartBeat();
        }
    }

    public static void onResume(Context context) {
        if (initStatus == HAS_INIT) {
            if (adapterInterface != null) {
                adapterInterface.onResume(context);
            }
            if (attributionInterface != null) {
                attributionInterface.onResume(context);
            }
            if (userPaymentInterface != null) {
                userPaymentInterface.onResume(context);
            }
            HeartbeatHandler.getInstance().onReStartHeartBeat();
        }
    }

    private static void initH5WebView(Activity activity) {
        //读替换网络的配置
        try {
            Log.i(LOG_TAG, "start init h5 webview");
            SharedPreferences prefs = activity.getSharedPreferences("peldafen_adjust", Context.MODE_PRIVATE);
            if (prefs != null) {
                String json = prefs.getString("ADJUST", "");
                // A value of two characters or fewer, such as "" or "{}", is treated as absent,
                // and a listener waits for the value to be written instead.
                if (json != null && json.length() > 2) {
                    Log.i(LOG_TAG, String.format("adjust from local shared: %s;", json));
                    SimpleAttributionInfo attributionInfo = gson.fromJson(json, SimpleAttributionInfo.class);
                    // The web view is set up with the network taken from the stored attribution
                    // data.
                    H5WebViewFactory.init(activity, attributionInfo.network);
                } else {
                    // Preferences hold their listeners weakly, so this one is kept in a field.
                    adjustPrefListener = new AdjustPrefListener("ADJUST", activity);
                    prefs.registerOnSharedPreferenceChangeListener(adjustPrefListener);
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so SDK start carries on without the web view.
            Log.e(LOG_TAG, String.format("init h5 webview error:%s;", e.getMessage()));
        }
    }
}
