/*
 * Start-up hooks for plug-ins. ShareSDK calls attachBaseContext, then onCreate from
 * initApplication.
 */
package com.lannoria.www.ibase;

import android.app.Application;
import android.content.Context;

public interface IApplicationBase {
    void attachBaseContext(Context base);

    void onCreate(Application application);
}
