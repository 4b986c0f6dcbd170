/*
 * Keeps the app's activities in creation order through lifecycle callbacks: created ones are
 * appended, destroyed ones removed. The list answers which activity is on top and lets killApp
 * finish all of them. It works only after init has registered the singleton with the Application.
 */
package com.lannoria.www.zgsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lannoria.www.lifecycle.ActivityCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's living activities; killApp finishes them all.
 */
public class ZGActivityLifecycle extends ActivityCallbacks {

    /**
     * Holds only activities created after registration; any created earlier are never added.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ZGActivityLifecycle() {
    }

    private static class InnerClass {
        private static final ZGActivityLifecycle ins = new ZGActivityLifecycle();
    }

    public static ZGActivityLifecycle getInstance() {
        return InnerClass.ins;
    }

    public static void init(Application application) {
        // Unregistering first means repeated init calls leave exactly one registration, so no
        // activity is added twice.
        application.unregisterActivityLifecycleCallbacks(getInstance());
        application.registerActivityLifecycleCallbacks(getInstance());
    }

    public Activity getTopActivity() {
        // The most recently created activity still alive, which is not necessarily the one in the
        // foreground, or null when none is tracked.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void killApp() {
        // Loops over a copy, so removals in onActivityDestroyed cannot disturb the loop.
        // Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
