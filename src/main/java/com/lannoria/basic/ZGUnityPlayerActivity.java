package com.lannoria.basic;

import android.view.KeyEvent;

import com.lannoria.game.GameSDKJava;
import com.lannoria.game.enginejni.EngineConfig;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity player screen that the SDK's game screen builds on; keys go to the SDK first.
 */
public class ZGUnityPlayerActivity extends UnityPlayerActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        GameSDKJava sdk = EngineConfig.getGameSDKJava();
        if (sdk != null && sdk.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
