/*
 * Singleton that passes lifecycle callbacks on to registered listeners and attaches a UI-less
 * fragment to activities. Application callbacks go to listeners held in a Vector, in registration
 * order, with duplicates refused. Activity callbacks go to listeners held in a HashSet, read
 * through Util.getSnapshot, so dispatch order is not registration order. Each activity callback
 * logs the activity, then calls every non-null listener. onAttach adds an
 * ActivityLifecycleFragment under FRAGMENT_TAG when the activity's FragmentManager has none.
 */
package com.lannoria.www.zgsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.app.ActivityCompat;

import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.ibase.IApplicationBase;
import com.lannoria.www.lifecycle.ActivityLifecycleFragment;
import com.lannoria.www.lifecycle.Util;
import com.lannoria.www.report.ReportConstant;
import com.lannoria.www.report.ReportManager;
import com.melrevo.log.ZGLog;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * 生命周期管理
 */

public class LifeCycleManager implements IActivityBase, IApplicationBase {
    /**
     * Log tag written in front of every activity callback message below.
     */
    public static final String TAG = "LifeCycleManager";

    /**
     * A HashSet, so registering the same listener twice keeps one entry; iteration order is up to
     * the set, not the order of registration.
     */
    private final Set<IActivityBase> activityBaseSet = new HashSet<>();
    /**
     * Dispatch follows insertion order here; registerApplicationListener's contains check is what
     * keeps entries unique, since a Vector itself allows duplicates.
     */
    private final Vector<IApplicationBase> applicationBaseList = new Vector<>();

    /**
     * The same tag is used to look the fragment up and to add it, so an activity ends up with at
     * most one lifecycle fragment once its transaction has run.
     */
    static final String FRAGMENT_TAG = "com.lannoria.lifecycle";

    private LifeCycleManager() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, when getInstance first touches this class.
     */
    private static class InnerClass {
        private final static LifeCycleManager ins = new LifeCycleManager();
    }

    public static LifeCycleManager getInstance() {
        return InnerClass.ins;
    }


    /**
     * Adds the fragment only when the lookup finds none. The lookup throws IllegalStateException
     * when the manager is destroyed or the tag holds another fragment type; that is reported as an
     * event with the message and not rethrown.
     */
    public void onAttach(final Activity activity) {
        final FragmentManager fm = activity.getFragmentManager();
        try {
            ActivityLifecycleFragment lifecycleFragment = findLifecycleFragment(fm);
            if (lifecycleFragment == null)
                createLifecycleFragment(fm);
        } catch (Exception e) {
            ReportManager.getInstance().eventReport(ReportConstant.OTHER_EVENT_REPORT, ReportConstant.CUSTOM_SCENE, e.getMessage());
        }
    }


    /**
     * Delegates to ActivityCompat; the platform delivers the result to the activity's
     * onRequestPermissionsResult, not to this method.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Returns the existing fragment, a newly created one, or null when the lookup threw and the
     * error was reported.
     */
    private Fragment findLifecycleFragment(final Activity activity) {
        final FragmentManager fm = activity.getFragmentManager();
        ActivityLifecycleFragment lifecycleFragment = null;
        try {
            lifecycleFragment = findLifecycleFragment(fm);
            if (lifecycleFragment == null) {
                return createLifecycleFragment(fm);
            }
        } catch (Exception e) {
            ReportManager.getInstance().eventReport(ReportConstant.OTHER_EVENT_REPORT, ReportConstant.CUSTOM_SCENE, e.getMessage());
            return null;
        }
        return lifecycleFragment;
    }

    /**
     * Returns null when nothing is stored under FRAGMENT_TAG, so callers must treat null as "not
     * yet attached".
     */
    private ActivityLifecycleFragment findLifecycleFragment(final FragmentManager fm) throws IllegalStateException {
        if (fm.isDestroyed()) {
            throw new IllegalStateException("Can't access FragmentManager from onDestroy");
        }
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null && !(fragment instanceof ActivityLifecycleFragment)) {
            throw new IllegalStateException("Unexpected fragment instance was returned by FRAGMENT_TAG");
        }
        return (ActivityLifecycleFragment) fragment;
    }

    private Fragment createLifecycleFragment(FragmentManager fm) {
        ActivityLifecycleFragment fragment = new ActivityLifecycleFragment();
        // commitAllowingStateLoss lets the add go through even after the activity saved its state,
        // but the add can then be dropped on restore; the commit is queued, so the fragment is
        // returned before it is attached.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        return fragment;
    }

    // 注册生命周期服务
    public void registerApplicationListener(IApplicationBase iApplicationBase) {
        // contains runs before add, so a second registration of the same listener leaves the list
        // unchanged.
        if (!applicationBaseList.contains(iApplicationBase)) applicationBaseList.add(iApplicationBase);
    }

    // 取消生命周期服务
    public void cancelApplicationListener(IApplicationBase iApplicationBase) {
        if (applicationBaseList.contains(iApplicationBase)) applicationBaseList.remove(iApplicationBase);
    }

    // 注册生命周期服务
    public void registerActivityListener(IActivityBase iActivityBase) {
        activityBaseSet.add(iActivityBase);
    }


    // 取消生命周期服务
    public void cancelActivityListener(IActivityBase iActivityBase) {
        // Removing an absent listener is a no-op, so unbalanced cancel calls do nothing.
        if (activityBaseSet.contains(iActivityBase)) activityBaseSet.remove(iActivityBase);
    }

    //Application
    @Override
    public void attachBaseContext(Context base) {
        // Runs each listener's attachBaseContext in registration order, skipping null entries.
        for (IApplicationBase iApplicationBase : applicationBaseList) {
            if (iApplicationBase != null) iApplicationBase.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate(Application application) {
        for (IApplicationBase iApplicationBase : applicationBaseList) {
            if (iApplicationBase != null) iApplicationBase.onCreate(application);
        }
    }

    //Activity
    @Override
    public void onCreate(Activity activity) {
        ZGLog.d(TAG, "onCreate : " + activity);
        // Goes through Util.getSnapshot instead of iterating activityBaseSet itself; null entries
        // are skipped, as in every activity callback below.
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        ZGLog.d(TAG, "onStart : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        ZGLog.d(TAG, "onResume : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onResume(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        ZGLog.d(TAG, "onRestart : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onRestart(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        ZGLog.d(TAG, "onPause : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        ZGLog.d(TAG, "onStop : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        ZGLog.d(TAG, "onDestroy : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        ZGLog.d(TAG, "onNewIntent : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onNewIntent(activity, intent);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ZGLog.d(TAG, "onWindowFocusChanged : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onWindowFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ZGLog.d(TAG, "onActivityResult : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ZGLog.d(TAG, "onConfigurationChanged : " + activity);
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onConfigurationChanged(activity, newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZGLog.d(TAG, "onRequestPermissionsResult : " + activity);
        // requestCode, permissions and grantResults are passed through unchanged to each listener.
        for (IActivityBase iActivityBase : Util.getSnapshot(activityBaseSet)) {
            if (iActivityBase != null)
                iActivityBase.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

}
