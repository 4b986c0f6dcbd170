/*
 * Registers one lifecycle listener on the Application that writes a debug log line, under a fixed
 * tag, with the activity's class name whenever an activity is created or destroyed.
 */
package com.lannoria.www.trace;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lannoria.www.lifecycle.ActivityCallbacks;
import com.melrevo.log.ZGLog;

/**
 * Logs each activity's creation and destruction, as a trace of the app's screens.
 */
public class TraceManager {

    /**
     * Every line is logged under this tag, so the whole screen trace can be filtered with it.
     */
    public static final String TAG = "ZG_TRACE";

    public static void register(Application application) {
        // Each call registers another listener, so calling it twice logs every event twice.
        application.registerActivityLifecycleCallbacks(new ActivityCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ZGLog.d(TAG, "create " + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ZGLog.d(TAG, "destroy " + activity.getClass().getName());
            }
        });
    }
}
