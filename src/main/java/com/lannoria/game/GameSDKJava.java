/*
 * Bridges an Android game activity to the SDK and the native engine. The host activity forwards
 * each lifecycle callback here, and most of them pass straight on to LifeCycleManager. onCreate
 * sets full-screen immersive window flags and shows a loading dialog unless the OIR base-info flag
 * is set. It then copies launch extras into ZGBaseConfig, starts the audio, screenshot and
 * physical-button monitors, registers process-wide event-bus observers and initializes ZGSDK. Ad
 * cache updates, game-center state and picked-image results go to the native side through
 * JNIEvent.onEvent, and EngineConfig is pointed at this instance on construction and again on
 * every onResume.
 */
package com.lannoria.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.game.devices.AudioMonitor;
import com.lannoria.game.devices.PhysicalButtons;
import com.lannoria.game.devices.ScreenMonitor;
import com.lannoria.game.enginejni.EngineConfig;
import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.game.sdk.FunctionHandler;
import com.lannoria.game.sdk.SequentialHandler;
import com.lannoria.game.utils.GamePhotoHelper;
import com.lannoria.game.utils.LoadingHelper;
import com.lannoria.www.agreement.PromptAgreement;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.report.launch.LaunchTimeManager;
import com.lannoria.www.sdkcompose.PathManager;
import com.lannoria.www.sdkcompose.ZGSDK;
import com.lannoria.www.utils.PermissionUtils;
import com.lannoria.www.utils.ZGAndroidUtils;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zgsdk.adcore.AdManager;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKJava implements IActivityBase
{
    public static final String TAG = "GameSDKJava";

    /**
     * Guard that keeps the event-bus observers from being added twice in the process, also when
     * the game screen is created again. The observeForever observers are never removed here.
     */
    static volatile boolean hasRegisterGameEvent = false;

    /**
     * The activity passed to the constructor; PathManager.init and the no-argument AdapterCarBar
     * use it rather than the activity handed to each callback.
     */
    private Activity mActivity;

    private Handler mFuncHandler;

    private SequentialHandler mSequHandler;

    private LoadingHelper loadingHelper;

    private GameEngine mGameEngine;

    public GameEngine getGameEngine()
    {
        return mGameEngine;
    }

    public LoadingHelper getLoadingHelper() {
        return loadingHelper;
    }

    /**
     * Registers with EngineConfig and marks the game-activity launch time before onCreate runs.
     * When OIR is set, the agreement protocol is invoked and onAcceptPrivacyProtocol is posted
     * here, which is the same event ZGSplashActivity posts when the user accepts.
     */
    public GameSDKJava(Activity cxt, GameEngine gameEngine, boolean isSplash)
    {
        this.mActivity = cxt;
        this.mGameEngine = gameEngine;
        EngineConfig.setGameSDKJava(this);
        // Built on the main looper, so whatever it processes runs on the UI thread; getSequHandler
        // exposes it to other code.
        mSequHandler = new SequentialHandler(cxt, Looper.getMainLooper());

        mFuncHandler = new FunctionHandler(cxt);

        LaunchTimeManager.gameActivity();

        if (ZGBaseConfig.getBaseInfo().hasOIR()) {
            PromptAgreement.agreementProtocol();

            LiveEventBus.get("onAcceptPrivacyProtocol").post("");
        }
    }

    public SequentialHandler getSequHandler()
    {
        return mSequHandler;
    }

    @Override
    public void onCreate(final Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // ROTATION_ANIMATION_SEAMLESS exists only from API 26 (O), so older releases fall back to
        // JUMPCUT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
        } else {
            lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        }
        activity.getWindow().setAttributes(lp);
        View decorView = activity.getWindow().getDecorView();
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The channel check may add the light-navigation-bar flag before the flags are applied in
        // one call.
        uiOption = AdapterCarBar(uiOption);
        decorView.setSystemUiVisibility(uiOption);

        Intent intent = activity.getIntent();

        ZGAndroidUtils.setDisplayCutoutMode(activity.getWindow());
        FrameLayout topLayout = (FrameLayout) activity.getWindow().getDecorView();
        int orientation = activity.getResources().getConfiguration().orientation;
        // The loading dialog is only created in the non-OIR path, so getLoadingHelper returns null
        // when OIR is set.
        if(!ZGBaseConfig.getBaseInfo().hasOIR()) {
            loadingHelper = new LoadingHelper(activity);
            //隐私协议通过后的跳转 split请求方向 activity最新请求方向 正常情况下一致
            int loginOrientation = intent.getIntExtra("login_orientation", orientation);
            // This is true when the orientation the splash screen recorded in login_orientation
            // equals the current one; if the extra is missing it defaults to the current
            // orientation, so the value is true.
            boolean isLandscape = loginOrientation == orientation;
            loadingHelper.showLoadingDialog(isLandscape);

            boolean isAutoDismiss = ZGBaseConfig.getBaseInfo().isAutoDismissDialog();
            if(isAutoDismiss) {
                ZGLog.i(TAG, "loading 2s 自动消失");
                // The dismiss is posted to the main thread 2000 ms later, whatever else has
                // happened to the dialog by then.
                ThreadUtils.runOnMainThread(() -> {
                    loadingHelper.dismissLoadingDialog();
                }, 2000);
            }
            ZGLog.i(TAG, "autoDismiss:" + isAutoDismiss);
        }
        PathManager.getInstance().init(mActivity);

        // Launch extras overwrite ZGBaseConfig before the engine listener, monitors and ZGSDK init
        // run, so those later steps see the overridden values.
        putEmbeddedParams(intent);

        // The engine is registered before LifeCycleManager.onCreate is forwarded a few steps
        // below, so it is already a listener when that call runs.
        LifeCycleManager.getInstance().registerActivityListener(mGameEngine);

        //开启音频检测
        AudioMonitor.getInstance().registerMonitor(activity);
        //开启截屏监听
        ScreenMonitor.getInstance().registerMonitor();
        //开始物理按键监听
        PhysicalButtons.getInstance().registerMonitor();

        // This only takes effect on the first GameSDKJava in the process; later calls return at
        // once because of hasRegisterGameEvent.
        registerGameEvent(activity);

        LifeCycleManager.getInstance().onCreate(activity);
        //插件化
        ZGSDK.getInstance().init(activity, (code, data) -> ZGLog.d(TAG, "初始化获取结果(多插件以第一个初始化的结果进行通知) code:" + code + " data:" + data));
        // ZGSDK_init is posted right after init is called, not from its callback, which only logs
        // the result code and data.
        LiveEventBus.get("ZGSDK_init").post("");

        Log.d("Architecture", Build.CPU_ABI + " | " + Arrays.toString(Build.SUPPORTED_ABIS));

        Log.d("smallestScreenWidthDp", "smallestScreenWidthDp:" + activity.getResources().getConfiguration().smallestScreenWidthDp);
    }


    /**
     * When the channel contains the marker string and the API is 26 or higher (the
     * light-navigation-bar flag needs API 26), that flag is ORed into the given flags; otherwise
     * they come back unchanged.
     */
    private int AdapterCarBar(int uiOption) {
        if (ZGBaseConfig.getChannel().contains("365you.wl") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZGLog.d(TAG, "需要兼容蔚来车机的要求");
            uiOption |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        return uiOption;
    }

    /**
     * On the same condition, this re-applies the full immersive flag set with a light navigation
     * bar and clears FLAG_SHOW_WHEN_LOCKED. It runs on each window focus change, so the flags are
     * set again whenever focus changes.
     */
    private void AdapterCarBar() {
        if (ZGBaseConfig.getChannel().contains("365you.wl") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZGLog.d(TAG, "需要兼容蔚来车机的要求");
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            mActivity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    private void registerGameEvent(Activity cxt) {

        //处理下事件注册逻辑，避免重复
        if (hasRegisterGameEvent) return;
        hasRegisterGameEvent = true;

        // Only String payloads reach native code as NOTIFY_AD_CACHE; any other payload type is
        // silently ignored. Both observers are bound to no lifecycle and stay active for the life
        // of the process.
        LiveEventBus.get("on_new_ad_loaded").observeForever(o -> {

            if (o instanceof String) {
                Log.d(TAG, "NOTIFY_AD_CACHE:" + o);
                JNIEvent.onEvent(JNIEvent.NOTIFY_AD_CACHE, (String) o);
            }

        });

        //注册游戏中心状态变更监听
        LiveEventBus.get("on_game_center_state_change").observeForever(o -> {
            if (o instanceof Boolean) {
                Log.d(TAG, "ON_GAME_CENTER_STATE_CHANGE:" + o);
                // A true payload becomes {"isFromGameCenter":true} under IS_FROM_GAME_CENTER;
                // non-Boolean payloads are dropped.
                JNIEvent.onEvent(JNIEvent.IS_FROM_GAME_CENTER, new ZGJsonBuilder().add("isFromGameCenter", o).build().toString());
            }
        });
    }

    /**
     * Zero or empty extras mean "keep the configured value", so a game_id or game_version of 0
     * can't be forced through this path. A null intent skips everything, including the
     * fromGameCenter write.
     */
    private void putEmbeddedParams(Intent intent) {
        if (intent != null) {

            int gameId = intent.getIntExtra("game_id", 0);
            if(gameId != 0){
                ZGLog.d("GameSDKJava", "替换了gameId:" + gameId);
                ZGBaseConfig.getGameInfo().setGameId(gameId);
            }

            int gameVersion = intent.getIntExtra("game_version", 0);
            if(gameVersion != 0){
                ZGLog.d("GameSDKJava", "替换了gameVersion:" + gameVersion);
                ZGBaseConfig.getGameInfo().setGameVersion(gameVersion);
            }

            String channel = intent.getStringExtra("game_channel");
            if(!TextUtils.isEmpty(channel)){
                ZGLog.d("GameSDKJava", "替换了channel:" + channel);
                ZGBaseConfig.setChannel(channel);
            }

            String user = intent.getStringExtra("user_json");
            if(!TextUtils.isEmpty(user)){
                // When user_json fails to parse, the stack trace is printed and user info is left
                // unchanged, while the other overrides still apply.
                try {
                    ZGLog.d("GameSDKJava", "替换了user:" + user);
                    ZGSDKBase.getInstance().setUserInfo(new JSONObject(user));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            boolean isFromGameCenter = intent.getBooleanExtra("fromGameCenter", false);
            ZGLog.d("GameSDKJava", "获取fromGameCenter:" + isFromGameCenter);
            // This is written on every non-null intent, so a missing extra resets the flag to
            // false.
            ZGBaseConfig.getSdkExtInfo().setFromGameCenter(isFromGameCenter);
        }
    }

    @Override
    public void onStart(Activity context) {
        LifeCycleManager.getInstance().onStart(context);
    }

    @Override
    public void onResume(Activity context) {
        // Registering again here makes the most recently resumed instance the one EngineConfig
        // holds.
        EngineConfig.setGameSDKJava(this);

        LifeCycleManager.getInstance().onResume(context);
    }

    @Override
    public void onRestart(Activity context) {

        LifeCycleManager.getInstance().onRestart(context);
    }

    @Override
    public void onPause(Activity context) {

        LifeCycleManager.getInstance().onPause(context);
    }

    @Override
    public void onStop(Activity context) {

        LifeCycleManager.getInstance().onStop(context);
    }

    @Override
    public void onDestroy(Activity context) {

        LifeCycleManager.getInstance().onDestroy(context);
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

        LifeCycleManager.getInstance().onNewIntent(context, intent);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

        LifeCycleManager.getInstance().onWindowFocusChanged(activity, hasFocus);
        // The channel-specific window flags are re-applied after LifeCycleManager has handled the
        // focus change.
        AdapterCarBar();
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {

        LifeCycleManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        // LifeCycleManager sees the result first, and the photo helper then handles it and reports
        // through this callback.
        GamePhotoHelper.onActivityResult(activity, requestCode, resultCode, data, new ICommonCallback<String>() {
            @Override
            public void onFinished(int code, String data) {
                Log.i("GamePhotoHelper", "GamePhotoHelper,code : " + code + ",data:" + data);
                // When an upload is pending and the pick succeeded, the icon is updated and native
                // code gets no event from this callback.
                if(GamePhotoHelper.uploadImg && code == 1) {
                    GamePhotoHelper.updateUserIcon(activity);
                    return;
                }
                // Success yields {"ret":1,"path":<data>}; for example, code 2 with data "x" yields
                // {"ret":2,"data":"x"}. Either string is sent as AVATAR_STORAGE_PATH.
                ZGJsonBuilder builder = new ZGJsonBuilder().add("ret", code);
                String jsonStr;
                if (code == 1){
                    jsonStr = builder.add("path", data).build().toString();
                } else {
                    jsonStr = builder.add("data", data).build().toString();
                }
                ZGLog.i(TAG, "new pick img result: \n" + jsonStr);
                JNIEvent.onEvent(JNIEvent.AVATAR_STORAGE_PATH, jsonStr);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Activity context, Configuration newConfig) {

        LifeCycleManager.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // PermissionUtils handles the result before LifeCycleManager forwards it to its listeners.
        PermissionUtils.dealRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        LifeCycleManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void dispatchTouchEvent(MotionEvent event) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns true only when the ad manager consumes the key; every other key returns false so
        // the caller's default handling can run.
        if (AdManager.instance.onKeyDown(keyCode, event)) {
            return true;
        }

        return false;
    }

}
