/*
 * Hosts the Unity player and passes each lifecycle, intent, activity-result, permission, touch and
 * configuration callback on to one GameSDKJava instance, which is built around a Unity3dEngine
 * wrapping this activity. Most hooks let the superclass run first and the SDK second, so the SDK
 * sees the activity after the superclass has handled the event. Touch dispatch reverses this
 * order: the SDK sees the event first. Focus changes also reapply fullscreen immersive system UI
 * flags before the SDK is told.
 */
package com.lannoria.basic;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lannoria.game.GameSDKJava;

/**
 * 游戏
 */
public class GameActivity extends ZGUnityPlayerActivity {
    private GameSDKJava mGameSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate, so the field is set before any superclass creation work
        // runs; the SDK's own onCreate is called only after the superclass finishes.
        mGameSdk = new GameSDKJava(this,new Unity3dEngine(this),true);
        super.onCreate(savedInstanceState);
        mGameSdk.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGameSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGameSdk.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mGameSdk.onRestart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGameSdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mGameSdk.onNewIntent(this,intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both focus gain and focus loss, so the immersive flags are put back each time
        // focus changes, before the SDK hears about it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // immersive sticky fullscreen with hidden navigation and stable layout
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        mGameSdk.onWindowFocusChanged(this,hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGameSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mGameSdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The SDK observes every touch but cannot consume it; whatever it does, the result
        // returned comes only from the superclass dispatch.
        mGameSdk.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGameSdk.onConfigurationChanged(this, newConfig);
    }
}
