/*
 * Defines the integer event codes sent to the game engine and the static methods that deliver
 * them. onEvent forwards a code and a string payload only when EngineConfig holds an engine and
 * EngineConfig.CanNotify is true; onLoginBack and onOrangeBack use their own engine callbacks and
 * check only that an engine exists. Events that cannot be delivered are logged and dropped, not
 * queued.
 */
package com.lannoria.game.enginejni;

import android.util.Log;

/**
 * 发送给游戏引擎的事件定义
 */
public class JNIEvent {
    /**
     * Event codes are numbered separately from the action codes in JNIDefine: 104 here is
     * ON_PAY_CANCEL_BROKEN, while 104 there is STORAGE_AVAILABLE_BYTES.
     */
    public final static int ON_PAY_CANCEL_BROKEN = 104;
    public final static int ON_GAME_PROTOCOL = 103;
    @Deprecated
    public final static int ON_PAY_CLICK = 122;
    public final static int ON_LOGIN_BACK = 131;
    public final static int ON_OPEN_SHAKE_CALLBACK = 141;
    public final static int AD_HAS_READY_EVENT = 145;
    public final static int AD_SHOW_RESULT_EVENT = 146;
    public final static int RESOLUTION_CHANGE_WHILE_AOCC = 157;

    public final static int AVATAR_STORAGE_PATH = 108;

    public final static int SEND_INVITE_PARAMS = 2024;
    public final static int ON_JSP_PROTOCOL = 123;
    public final static int PAUSE_NOTIFY = 2005;
    public final static int RESUME_NOTIFY = 2004;
    public final static int STOP_NOTIFY = 2055;
    public final static int ON_SHARE_NOTIFY = 121;
    public final static int HOME_LEAVE_NOTIFY = 2007;
    public final static int HOME_BACK_NOTIFY = 2006;

    public final static int NOTIFY_AUDIO_STATE = 2044;

    public final static int ON_SIGNALSTRENGTH_CALLBACK = 144;

    public final static int RESULT_MODIFY_USER_INFORMATION = 2038;

    public final static int NOTIFY_AD_CACHE = 2039;
    /***
     * 隐私协议界面回调
     */
    public final static int NOTIFY_PRIVACY_AGREEMENT_DIALOG_RESULT = 2041;

    public final static int RESULT_UPLOAD_USER_ICON = 2026;

    public final static int SEND_FACEBOOK_TOKEN_STATUS = 2027;

    public final static int NOTIFY_ORIENTATION_CHANGE = 2031;

    public final static int GET_INVITE_FACEBOOK_FRIEND = 2030;

    public final static int GET_FACEBOOK_FRIEND_LIST_RESULT = 2020;

    public final static int GAME_HTTP_REQUEST_RESULT = 2032;

    public final static int RESULT_FOR_GAME_REPORT = 2029;

    public final static int REMOTE_PUSH_MSG_DELIVER = 2025;

    public final static int IS_FROM_GAME_CENTER = 2018;

    public final static int REQ_PERMISSION_STATUS_RET = 2053;
    /***
     * 获取产品信息的回调
     */
    public final static int RESULT_QUERY_PRODUCT_INFO = 2042;

    public static void onEvent(int key, final String data) {
        // Both conditions must hold, so while CanNotify is false an event is lost even though an
        // engine exists.
        if(EngineConfig.getGameEngine() != null && EngineConfig.CanNotify) {
            EngineConfig.getGameEngine().engineOnEvent(key, data);
        } else {
            // The same text is logged for both failure cases; the appended CanNotify value helps
            // tell which condition failed.
            Log.i("event", "game engine is null：" +EngineConfig.CanNotify);
        }
    }

    /**
     * Both values are negative, outside the positive range of the event codes above, so they
     * cannot collide with them.
     */
    public static final int onLoginBack = -998;
    public static final int onPayBack = -999;
    /** DIY event out of onEvent */
    public static void onLoginBack(final int key, final String data) {
        // Unlike onEvent, this path ignores CanNotify, so login results reach the engine whenever
        // one is set.
        if(null != EngineConfig.getGameEngine())
            EngineConfig.getGameEngine().onLoginBack(key, data);
        else {
            Log.i("event", "game engine is null");
        }
    }

    public static void onOrangeBack(final int key, final String data) {
        // This also skips the CanNotify check and delivers through the engine's onOrangeBack
        // callback.
        if(null != EngineConfig.getGameEngine())
            EngineConfig.getGameEngine().onOrangeBack(key, data);
        else {
            Log.i("event", "game engine is null");
        }
    }
}
