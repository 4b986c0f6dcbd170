/*
 * Maps integer action codes to handler methods and forwards calls into the game engine. Each code
 * constant is a key into actionMap, which a static block fills once, when the class is first used,
 * with a MethodWrapper holding a handler class and a method name. getMethod looks a code up and
 * returns that wrapper, or null with a log line when the code has no entry. onAction and onOrange
 * pass a string payload to the engine held by EngineConfig, and drop the call with an error log
 * when no engine is set.
 */
package com.lannoria.game.enginejni;

import android.util.Log;

import com.lannoria.game.enginejni.impl.AdsEX;
import com.lannoria.game.enginejni.impl.ChannelEX;
import com.lannoria.game.enginejni.impl.DeviceEX;
import com.lannoria.game.enginejni.impl.PlatEX;
import com.melrevo.log.ZGLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 引擎动作编号定义，以及编号到处理方法的映射
 */
public class JNIDefine {

    /**
     * Each code is a key of actionMap below, and the values are not in numeric order. Check that a
     * value is not already taken before adding one, because a second put with the same value
     * silently replaces the first handler.
     */
    public static final int SET_PRIMARY_CLIP = 1;
    public static final int VIBRATE = 3;
    public static final int SHOW_TOAST = 4;
    public static final int EXIT_GAME = 6;
    public static final int GET_FORMAT_TIME = 7;
    public static final int GET_TIME = 8;
    public static final int GET_APK_VERSION = 9;
    public static final int GET_CHANNEL = 11;
    public static final int GOTO_BROWSERS = 12;
    public static final int IS_CONNECTED = 13;
    public static final int GET_OS_VERSION = 20;
    public static final int GET_DISPLAY_METRICS = 21;
    public static final int IS_WIFI_CONNECTED = 22;
    /**
     * ON_ANALYTICS_EVENT is declared but never put into actionMap, so getMethod(23) returns null
     * and logs it as deprecated.
     */
    public static final int ON_ANALYTICS_EVENT = 23;
    public static final int PAY_FAST = 24;
    public static final int GET_USER_INFO = 27;
    public static final int PAY_WITHOUT_UI = 35;
    public static final int GET_DISPLAY_LANGUAGE = 36;
    public static final int GET_NETWORK_TYPE_NAME = 37;
    public static final int GET_GAME_VERSION = 40;
    /**
     * These deprecated codes have no entry in actionMap, so getMethod returns null for them.
     */
    @Deprecated public static final int GET_PRODUCT_ADAPTER = 43;
    @Deprecated public static final int START_GAME = 46;
    @Deprecated public static final int RETURN_MAIN_GAME = 47;
    public static final int PAY_BY_SDK_NAME = 51;
    public static final int REQ_PERMISSION_STATUS = 1153;
    public static final int GET_COMMON_URL_PARAMS = 59;
    public static final int REPORT_GAME_DATA_NEW = 70;
    public static final int HANDLE_EXIT = 71;

    public static final int REPORT_CLIENT_PAY = 77;
    public static final int SEND_GAME_SHARE = 78;
    public static final int SET_SCREEN_ON = 81;
    public static final int IS_VIBRATOR = 82;
    public static final int GET_DEVICE_MEMORY = 84;
    public static final int NEW_LOGIN = 88;
    public static final int NEW_SWITCH_ACCOUNT = 89;
    public static final int GET_DEVICE_NAME = 100;
    public static final int GET_VERSION_NAME = 101;
    public static final int GET_SDK_VERSION = 102;
    public static final int GET_PACKAGE_NAME = 103;
    public static final int STORAGE_AVAILABLE_BYTES = 104;
    public static final int LOGOUT = 112;
    public static final int CLOSE_SHAKE = 119;
    public static final int OPEN_SHAKE = 118;
    public static final int CHANGE_ORIENTATION = 124;
    public static final int SHOW_CUSTOMER_SERVICE_PAGE = 126;

    public static final int IS_MUSIC_DISABLED = 18;

    public static final int DISPLAY_AD = 136;
    // 获取信号强度
    public static final int GET_SIGNALSTRENGTH_INFO = 133;

    public static final int SET_PRIVACY_STATE = 1127;

    public static final int SHOW_WIFI_NET_SETTING = 137;
    public static final int CHECK_AD_STATE = 135;
    public static final int REMOVE_AD = 143;


    public static final int GET_BATTERY_LEVEL = 148;
    public static final int GET_LOGIN_SDK_NAME = 152;
    public static final int SHOW_LONG_TOAST = 155;
    public static final int GET_DIP = 157;
    public static final int GET_AD_INFO = 159;


    public static final int SCREEN_SHAPE_NEW = 166;
    public static final int CLICK_NATIVE_JSON_AD = 167;
    public static final int REGISTER_AD_EVENT = 172;

    public static final int GAME_BUSINESS_REPORT = 187;
    public static final int GET_CLIPBOARD_CONTENT = 191;
    public static final int CLEAR_CLIPBOARD_CONTENT = 192;
    // 上报错误堆栈
    public static final int BUGLY_ERROR_STACK_REPORT = 408;

    public static final int SHOW_USER_PRIVACY_PROTOCOL =  188;
    public static final int SHOW_USER_PRIVACY_PROTOCOL_NEW =  1803;
    // 用户账号注销功能
    public static final int USER_ACCOUNT_CANCELLATION = 409;
    // 游戏http请求
    public static final int GAME_HTTP_REQUEST = 410;
    public static final int UPLOAD_USER_ICON  = 1122;
    public static final int DISMISS_LOADING_DIALOG = 1123;
    public static final int GAME_REPORT = 1125;

    public static final int MODIFY_USER_INFORMATION = 1133;
    public static final int GET_AUTHORIZE_CODE = 1166;

    public static final int GET_PRIVACY_POLICY_STATE = 1136;
    public static final int GET_THIRD_APK_INFO = 1135;
    public static final int GET_WINDOW_SAFE_SPACE = 1143;
    public static final int GET_PRODUCT_INFO = 1137;
    public static final int GET_APP_WINDOW_SIZE = 1144;
    public static final int JUMP_GOOGLE_PLAY = 1115;
    public static final int GET_FACEBOOK_FRIEND_LIST = 1113;
    public static final int INVITE_FB_FRIENDS = 1118;
    public static final int IS_TOKEN_EXPIRE = 1119;
    public static final int JUDGE_SETTINGS_PERMISSION = 1150;
    public static final int GET_PUSH_STATUS = 1151;
    public static final int SHOW_PUSH_DIALOG = 1152;
    public static final int SHOW_AUTHORIZE_CODE = 1164;
    public static final int GET_ENVIRONMENT = 1162;

    /**
     * This code is negative but is registered in actionMap like the positive ones, since the Integer
     * key accepts any int.
     */
    public static final int PUSH_MSG_NOTIFY_GAME = -5;

    public static final int SHOW_THIRD_APP = 1121;

    public static final int GET_H5_INVITE_PARAMS = 1139;
    /**
     * INLINE_GAME_OP_FUNCTION has no entry in actionMap, so getMethod(1149) returns null and logs
     * the code as deprecated.
     */
    public static final int INLINE_GAME_OP_FUNCTION = 1149;
    public static final int GET_APK_AREA = 1140;
    public static final int GUIDE_USER_COMMENT = 123;

    /**
     * GET_IPC_CODE is also never registered, so getMethod(1805) resolves to null.
     */
    public static final int GET_IPC_CODE = 1805;

    /**
     * Has no entry in actionMap, so it resolves to null like the other deprecated codes.
     */
    @Deprecated public static final int EXIT_GAME_MORE = 69;


    /**
     * Shared lookup table from action code to handler, filled by the static block below. It is
     * public and not final, so any code can read, add or replace entries at run time, and
     * getMethod sees the table as it stands at each call. Several keys may point to equal
     * handlers, as the three pay codes and the two privacy protocol codes do.
     */
    public static Map<Integer, MethodWrapper> actionMap = new HashMap<>();

    static {
        // Handlers are named by string, so the compiler does not check that a method such as
        // checkAdState exists on the class given, and a renamed or misspelled handler method is
        // not caught at compile time. The order of these puts does not matter while all keys stay
        // distinct.
        actionMap.put(CHECK_AD_STATE, new MethodWrapper(AdsEX.class, "checkAdState"));
        actionMap.put(DISPLAY_AD, new MethodWrapper(AdsEX.class, "displayAd"));
        actionMap.put(REMOVE_AD, new MethodWrapper(AdsEX.class, "removeAd"));
        actionMap.put(REGISTER_AD_EVENT, new MethodWrapper(AdsEX.class, "registerAdEvent"));
        actionMap.put(GET_AD_INFO, new MethodWrapper(AdsEX.class, "getAdInfo"));
        actionMap.put(CLICK_NATIVE_JSON_AD, new MethodWrapper(AdsEX.class, "clickNativeJsonAd"));

        actionMap.put(GET_OS_VERSION, new MethodWrapper(DeviceEX.class, "getOSVersion"));
        actionMap.put(GET_DEVICE_MEMORY, new MethodWrapper(DeviceEX.class, "getDeviceMemory"));
        actionMap.put(GET_DEVICE_NAME, new MethodWrapper(DeviceEX.class, "getDeviceName"));
        actionMap.put(GET_DISPLAY_METRICS, new MethodWrapper(DeviceEX.class, "getDisplayMetrics"));
        // This entry targets PlatEX although the entries around it use DeviceEX; the target class
        // is set per entry, not by group.
        actionMap.put(GET_PACKAGE_NAME, new MethodWrapper(PlatEX.class, "getPackageName"));
        actionMap.put(STORAGE_AVAILABLE_BYTES, new MethodWrapper(DeviceEX.class, "getStorageAvailableBytes"));
        actionMap.put(GET_TIME, new MethodWrapper(DeviceEX.class, "getTime"));
        actionMap.put(GET_FORMAT_TIME, new MethodWrapper(DeviceEX.class, "getFormatTime"));
        actionMap.put(GET_DISPLAY_LANGUAGE, new MethodWrapper(DeviceEX.class, "getDisplayLanguage"));
        actionMap.put(GOTO_BROWSERS, new MethodWrapper(PlatEX.class, "gotoBrowser"));
        actionMap.put(IS_CONNECTED, new MethodWrapper(DeviceEX.class, "isConnected"));
        actionMap.put(IS_WIFI_CONNECTED, new MethodWrapper(DeviceEX.class, "isWifiConnected"));
        actionMap.put(GET_NETWORK_TYPE_NAME, new MethodWrapper(DeviceEX.class, "getNetworkTypeName"));
        actionMap.put(VIBRATE, new MethodWrapper(DeviceEX.class, "vibrate"));
        actionMap.put(OPEN_SHAKE, new MethodWrapper(DeviceEX.class, "openShake"));
        actionMap.put(CLOSE_SHAKE, new MethodWrapper(DeviceEX.class, "closeShake"));
        actionMap.put(IS_VIBRATOR, new MethodWrapper(DeviceEX.class, "isVibrate"));
        actionMap.put(SHOW_TOAST, new MethodWrapper(DeviceEX.class, "showToast"));
        actionMap.put(SET_PRIMARY_CLIP, new MethodWrapper(DeviceEX.class, "setPrimaryClip"));
        actionMap.put(GET_CHANNEL, new MethodWrapper(ChannelEX.class, "getChannel"));
        actionMap.put(GET_APK_VERSION, new MethodWrapper(DeviceEX.class, "getApkVersion"));
        actionMap.put(GET_GAME_VERSION, new MethodWrapper(PlatEX.class, "getGameVersion"));
        // PAY_FAST, PAY_WITHOUT_UI and PAY_BY_SDK_NAME (24, 35 and 51) all resolve to PlatEX.pay,
        // so changing that one method changes the handling of all three codes at once.
        actionMap.put(PAY_FAST, new MethodWrapper(PlatEX.class, "pay"));
        actionMap.put(PAY_WITHOUT_UI, new MethodWrapper(PlatEX.class, "pay"));
        actionMap.put(PAY_BY_SDK_NAME, new MethodWrapper(PlatEX.class, "pay"));
        actionMap.put(NEW_LOGIN, new MethodWrapper(ChannelEX.class, "newLogin"));
        actionMap.put(NEW_SWITCH_ACCOUNT, new MethodWrapper(ChannelEX.class, "newSwitchAccount"));
        actionMap.put(LOGOUT, new MethodWrapper(ChannelEX.class, "logout"));
        actionMap.put(REPORT_GAME_DATA_NEW, new MethodWrapper(PlatEX.class, "reportGameDataNew"));
        actionMap.put(REPORT_CLIENT_PAY, new MethodWrapper(ChannelEX.class, "reportClientPay"));
        actionMap.put(GET_COMMON_URL_PARAMS, new MethodWrapper(PlatEX.class, "getCommonUrlParams"));
        actionMap.put(HANDLE_EXIT, new MethodWrapper(PlatEX.class, "handleExit"));
        actionMap.put(EXIT_GAME, new MethodWrapper(PlatEX.class, "exitGame"));
        actionMap.put(IS_MUSIC_DISABLED, new MethodWrapper(PlatEX.class, "isMusicDisabled"));
        actionMap.put(SET_SCREEN_ON, new MethodWrapper(DeviceEX.class, "setScreenOn"));
        // Code 101 maps to getApkVersionName, a different method from getApkVersion, which
        // GET_APK_VERSION (9) uses above.
        actionMap.put(GET_VERSION_NAME, new MethodWrapper(DeviceEX.class, "getApkVersionName"));
        actionMap.put(GET_SDK_VERSION, new MethodWrapper(PlatEX.class, "getSdkVersion"));
        actionMap.put(CHANGE_ORIENTATION, new MethodWrapper(DeviceEX.class, "changeOrientation"));
        actionMap.put(SHOW_CUSTOMER_SERVICE_PAGE, new MethodWrapper(PlatEX.class, "showCustomerServicePage"));
        actionMap.put(GET_SIGNALSTRENGTH_INFO, new MethodWrapper(DeviceEX.class, "getSignalStrengthInfo"));
        actionMap.put(SHOW_WIFI_NET_SETTING, new MethodWrapper(DeviceEX.class, "showWifiNetSetting"));
        actionMap.put(GET_BATTERY_LEVEL, new MethodWrapper(DeviceEX.class, "getBatteryLevel"));
        actionMap.put(GET_LOGIN_SDK_NAME, new MethodWrapper(ChannelEX.class, "getLoginSdkName"));
        actionMap.put(SHOW_LONG_TOAST, new MethodWrapper(PlatEX.class, "showLongToast"));
        actionMap.put(GET_DIP, new MethodWrapper(PlatEX.class, "getDip"));
        actionMap.put(SCREEN_SHAPE_NEW, new MethodWrapper(DeviceEX.class, "getScreenShape"));
        actionMap.put(GAME_BUSINESS_REPORT, new MethodWrapper(PlatEX.class, "gameBusinessReport"));
        actionMap.put(GET_CLIPBOARD_CONTENT, new MethodWrapper(PlatEX.class, "getClipboardContent"));
        actionMap.put(CLEAR_CLIPBOARD_CONTENT, new MethodWrapper(PlatEX.class, "clearClipboardContent"));
        actionMap.put(    BUGLY_ERROR_STACK_REPORT, new MethodWrapper(PlatEX.class, "buglyErrorStackReport"));

        actionMap.put(    USER_ACCOUNT_CANCELLATION, new MethodWrapper(ChannelEX.class, "userAccountCancellation"));
        actionMap.put(    GAME_HTTP_REQUEST, new MethodWrapper(PlatEX.class, "gameHttpRequest"));

        actionMap.put(UPLOAD_USER_ICON, new MethodWrapper(PlatEX.class, "uploadUserIcon"));
        actionMap.put(DISMISS_LOADING_DIALOG, new MethodWrapper(PlatEX.class, "dismissOriginalLoadingDialog"));

        actionMap.put(SET_PRIVACY_STATE, new MethodWrapper(PlatEX.class, "setPrivacyState"));
        actionMap.put(MODIFY_USER_INFORMATION, new MethodWrapper(ChannelEX.class, "modifyUserInfo"));

        actionMap.put(GET_PRIVACY_POLICY_STATE, new MethodWrapper(PlatEX.class, "getPrivacyPolicyState"));


        actionMap.put(GET_WINDOW_SAFE_SPACE, new MethodWrapper(PlatEX.class, "getWindowSafeSpace"));
        actionMap.put(GET_APP_WINDOW_SIZE, new MethodWrapper(PlatEX.class, "getAppWindowSize"));


        actionMap.put(JUDGE_SETTINGS_PERMISSION, new MethodWrapper(DeviceEX.class, "judgeSettingsPermission"));


        actionMap.put(GET_PUSH_STATUS, new MethodWrapper(PlatEX.class, "getPushStatus"));
        actionMap.put(SHOW_PUSH_DIALOG, new MethodWrapper(PlatEX.class, "showPushDialog"));
        actionMap.put(REQ_PERMISSION_STATUS, new MethodWrapper(PlatEX.class, "reqPermissionStatus"));


        actionMap.put(PUSH_MSG_NOTIFY_GAME, new MethodWrapper(PlatEX.class, "pushMsgNotifyGame"));


        actionMap.put(GET_ENVIRONMENT, new MethodWrapper(PlatEX.class, "getEnvironment"));

        actionMap.put(SHOW_AUTHORIZE_CODE, new MethodWrapper(PlatEX.class, "showAuthorizeCode"));
        actionMap.put(GET_AUTHORIZE_CODE, new MethodWrapper(PlatEX.class, "getAuthorizeCode"));

        actionMap.put(SHOW_USER_PRIVACY_PROTOCOL, new MethodWrapper(PlatEX.class, "showUserPrivacyProtocol"));
        // Both privacy protocol codes, 188 and 1803, resolve to the same showUserPrivacyProtocol
        // method.
        actionMap.put(SHOW_USER_PRIVACY_PROTOCOL_NEW, new MethodWrapper(PlatEX.class, "showUserPrivacyProtocol"));



        actionMap.put(GAME_REPORT, new MethodWrapper(PlatEX.class, "reportFromGame"));

        actionMap.put(GET_APK_AREA, new MethodWrapper(PlatEX.class, "getApkExtensionArea"));
        actionMap.put(GET_PRODUCT_INFO, new MethodWrapper(ChannelEX.class, "getProductInfo"));


        actionMap.put(JUMP_GOOGLE_PLAY, new MethodWrapper(PlatEX.class, "jumpToGooglePlayAppStore"));

        actionMap.put(GET_USER_INFO, new MethodWrapper(PlatEX.class, "getUserInfo"));
        actionMap.put(GUIDE_USER_COMMENT, new MethodWrapper(PlatEX.class, "guideUserComment"));
        actionMap.put(SEND_GAME_SHARE, new MethodWrapper(PlatEX.class, "sendGameShare"));

        // Handler method names often differ from the constant names (GET_THIRD_APK_INFO calls
        // getTargetApkInfo, SHOW_THIRD_APP calls goToThirdApp), so search by the string given
        // here, not by the constant, to find a handler.
        actionMap.put(GET_THIRD_APK_INFO, new MethodWrapper(PlatEX.class, "getTargetApkInfo"));

        actionMap.put(SHOW_THIRD_APP, new MethodWrapper(PlatEX.class, "goToThirdApp"));

        actionMap.put(GET_FACEBOOK_FRIEND_LIST, new MethodWrapper(PlatEX.class, "getFBFriendList"));
        actionMap.put(INVITE_FB_FRIENDS, new MethodWrapper(PlatEX.class, "inviteFbFriends"));


        actionMap.put(IS_TOKEN_EXPIRE, new MethodWrapper(PlatEX.class, "isFbAccessTokenExpired"));

        actionMap.put(GET_H5_INVITE_PARAMS, new MethodWrapper(PlatEX.class, "getH5InviteParams"));
    }


    /**
     * 通过code获取MethodWrapper
     *
     * @param action integer码
     * @return 对应的MethodWrapper，未注册时为null
     */
    public static MethodWrapper getMethod(final int action) {
        // The int is boxed to an Integer for the lookup; HashMap.get returns null for any code
        // with no entry, which covers the deprecated codes, declared codes that were never put,
        // and any unknown number.
        MethodWrapper methodWrapper = actionMap.get(action);
        if (null == methodWrapper) {
            // Every miss is logged as deprecated at info level through ZGLog, whatever the cause;
            // for example getMethod(999) logs "action 999 is Deprecated".
            ZGLog.i("ACTION", "action " + action + " is Deprecated");
        }
        // No default handler is substituted, so callers must handle a null result.
        return methodWrapper;
    }



    /**
     * 将动作交给游戏引擎处理
     *
     * @param action 请求动作的code
     * @param data 携带的参数
     */
    public static void onAction(int action, final String data) {
        // EngineConfig.getGameEngine() is read once for the check and again for the call; with no
        // engine set the action is not queued or retried, only logged.
        if (null != EngineConfig.getGameEngine()) {
            EngineConfig.getGameEngine().engineAction(action, data);
        } else {
            // Dropped actions are logged through android.util.Log at error level, while getMethod
            // logs its misses through ZGLog.
            Log.e("ACTION", "game engine is null");
        }
    }



    /**
     * 将参数交给游戏引擎的engineOrange处理
     * @param data 携带的参数
     */
    public static void onOrange(String data) {
        // Same null guard as onAction, but the payload goes to engineOrange and carries no action
        // code.
        if (null != EngineConfig.getGameEngine()) {
            EngineConfig.getGameEngine().engineOrange(data);
        } else {
            Log.e("ACTION", "game engine is null");
        }
    }
}
