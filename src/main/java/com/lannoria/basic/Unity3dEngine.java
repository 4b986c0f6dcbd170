/*
 * Adapts the GameEngine hooks to LannoRiaPlatformUnity: payment, event and action requests from
 * the engine, and pay, login and account-switch results, are passed on unchanged as static calls.
 * Construction records the engine type in the global EngineConfig. onCreate publishes the activity
 * as the platform context. Destruction ends the app through ZGActivityLifecycle instead of
 * notifying the platform.
 */
package com.lannoria.basic;

import android.app.Activity;
import android.content.Intent;

import com.lannoria.game.GameEngine;
import com.lannoria.game.enginejni.EngineConfig;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.www.zgsdk.ZGActivityLifecycle;

/**
 * 描述：平台统一分发类
 */
public class Unity3dEngine extends GameEngine {
    /**
     * Each engine hook forwards to a static method of LannoRiaPlatformUnity. Empty overrides
     * deliberately do nothing.
     */
    private ZGUnityPlayerActivity mActivity;

    public Unity3dEngine(ZGUnityPlayerActivity activity) {
        mActivity = activity;
        // A static, process-wide setting written on every construction, so the most recently built
        // engine determines it.
        EngineConfig.mEngineType = 2;
    }

    @Override
    public void onCreate(Activity context) {
        // Stores the activity given to the constructor, not the context argument, as the
        // platform's shared context.
        LannoRiaPlatformUnity.mContext = mActivity;
    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {
    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
        // The activity's destruction is tied to ending the app through the shared
        // ZGActivityLifecycle instance.
        ZGActivityLifecycle.getInstance().killApp();
    }

    @Override
    public void engineOrange(String params) {
        LannoRiaPlatformUnity.pay(params);
    }

    @Override
    public void engineOnEvent(int eventKey, String eventValue) {
        LannoRiaPlatformUnity.onEvent(eventKey, eventValue);
    }

    @Override
    public void engineAction(int type, String data) {
        LannoRiaPlatformUnity.action(type,data);
    }

    @Override
    public void onOrangeBack(int ret, String msg) {
        LannoRiaPlatformUnity.onPayBack(ret,msg);
    }

    @Override
    public void onLoginBack(int ret, String msg) {
        LannoRiaPlatformUnity.onLoginBack(ret,msg);
    }

    @Override
    public void onSwitchAccountBack(int ret, String msg) {
        LannoRiaPlatformUnity.onSwitchAccountBack(ret, msg);
    }

    @Override
    public void initEngine() {
    }
}
