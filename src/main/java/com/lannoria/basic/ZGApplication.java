/*
 * Hands the application's attach and create steps on to the SDK's InitApplication singleton, after
 * the platform's own steps.
 */
package com.lannoria.basic;

import android.app.Application;
import android.content.Context;

import com.lannoria.www.sdkcompose.InitApplication;

public class ZGApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when the SDK receives it.
        InitApplication.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitApplication.getInstance().onCreate(this);
    }
}
