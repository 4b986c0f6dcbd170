package com.lannoria.www.ipc;

import android.app.Application;

/**
 * Would count the app's started activities for other processes; the application hands itself in
 * at start, and nothing in this SDK reads a count.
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
