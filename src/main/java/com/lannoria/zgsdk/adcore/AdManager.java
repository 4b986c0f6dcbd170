package com.lannoria.zgsdk.adcore;

import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

/**
 * The ad plug-ins and the ad on screen.
 */
public class AdManager {

    public static AdManager instance = new AdManager();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void attachBaseContext(Context base) {
    }

    public void initApp(Application application) {
    }

    /**
     * The back key closes a shown ad first.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
