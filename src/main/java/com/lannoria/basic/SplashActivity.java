/*
 * Passes the splash's launch data URI and every extra on to the game screen intent it builds.
 */
package com.lannoria.basic;

import android.content.Intent;

import com.lannoria.game.ZGSplashActivity;

public class SplashActivity extends ZGSplashActivity {

    @Override
    protected Intent buildGameIntent() {
        return new Intent(this, GameActivity.class).setData(getIntent().getData()).putExtras(getIntent());
    }
}
