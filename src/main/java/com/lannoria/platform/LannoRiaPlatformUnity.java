/*
 * Carries engine calls to the registered methods and sends the answers back to Unity. action looks
 * up a MethodWrapper by type and invokes it with mContext. The callbacks wrap the code and data in
 * JSON and name the C# method on GAME_OBJECT. mContext must be set before action runs, since it is
 * passed on unchecked.
 */
package com.lannoria.platform;

import android.app.Activity;

import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.game.enginejni.MethodWrapper;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.unity3d.player.UnityPlayer;

/**
 * The bridge to Unity: actions from the engine run on the game screen, answers go out with
 * UnitySendMessage to the SDK's game object as {"code":..,"data":..}.
 */
public class LannoRiaPlatformUnity {

    public static final String GAME_OBJECT = "LannoRiaSDK";

    /**
     * The activity handed to every invoked method; it is set from outside this class.
     */
    public static Activity mContext;

    public static String action(int type, String data) {
        MethodWrapper wrapper = JNIDefine.getMethod(type);
        // Gives null when no method is registered for the type.
        return wrapper == null ? null : wrapper.invoke(mContext, data);
    }

    public static void pay(String params) {
        // The invoked method's return value is dropped here.
        action(JNIDefine.PAY_FAST, params);
    }

    public static void onEvent(int code, String data) {
        send("onEvent", code, data);
    }

    public static void onPayBack(int code, String data) {
        send("onPayBack", code, data);
    }

    public static void onLoginBack(int code, String data) {
        send("onLoginBack", code, data);
    }

    public static void onSwitchAccountBack(int code, String data) {
        send("onSwitchAccountBack", code, data);
    }

    private static void send(String method, int code, String data) {
        // For example, onPayBack(1, "ok") sends {"code":1,"data":"ok"} to the method onPayBack.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, new ZGJsonBuilder().add("code", code).add("data", data).build().toString());
    }
}
