package com.lannoria.www.ipc;

import android.app.Activity;
import android.app.Application;

import com.lannoria.www.lifecycle.ActivityCallbacks;

/**
 * Counts the app's started activities, so that the SDK knows whether the app is in front.
 */
public class ActivityCounter extends ActivityCallbacks {

    private int started;

    private ActivityCounter() {
    }

    private static class InnerClass {
        private static final ActivityCounter ins = new ActivityCounter();
    }

    public static ActivityCounter getInstance() {
        return InnerClass.ins;
    }

    public void init(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }
}
