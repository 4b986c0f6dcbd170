package com.lannoria.www.ipc;

import android.app.Application;

/**
 * Set up by the application's start; nothing in this SDK reads the app's started activities.
 */
public class ActivityCounter {

    private ActivityCounter() {
    }

    private static class InnerClass {
        private static final ActivityCounter ins = new ActivityCounter();
    }

    public static ActivityCounter getInstance() {
        return InnerClass.ins;
    }

    public void init(Application application) {
    }
}
