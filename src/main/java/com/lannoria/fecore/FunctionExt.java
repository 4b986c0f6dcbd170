/*
 * Keeps a priority-sorted registry of function-extension adapters and routes numbered actions to
 * them. attachBaseContext fills the list from the router's route metadata. init and initApp then
 * initialise every adapter, register a proxy that sends actions to checkAndDoAction, and attach
 * one lifecycle wrapper per adapter. For that reason attachBaseContext must run first for any
 * routed adapter to be reached. Action lookups use a positive cache of host-context adapters and a
 * list of actions already found unsupported. The single instance is reached through getInstance.
 */
package com.lannoria.fecore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.fecore.bean.FunctionExtOwn;
import com.lannoria.fecore.function.statistics.StatisticManager;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.fecore.ibase.IFunctionExt;
import com.lannoria.fecore.ibase.PluginSyncHelper;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.lannoria.www.zgsdk.function.FunctionExtProxy;
import com.lannoria.www.zgsdk.function.IFunction;
import com.lannoria.zrouter_api.ZRouter;
import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class FunctionExt {
    public static final String TAG = "Ext";

    /**
     * Set to true at the start of the first parse, so route metadata is read at most once, and a
     * parse that throws is not retried.
     */
    private AtomicBoolean mPluginState = new AtomicBoolean(false);
    private Context mApplicationContext;

    /**
     * Kept sorted by ascending priority value. Additions go through the synchronized
     * addFunctionOwn, which skips an entry that is already present by equals.
     */
    private List<FunctionExtOwn> mFunctionExtOwnList = new ArrayList<>();
    /**
     * Positive cache of action to adapter. mNotSupportFuncList is a list of actions already found
     * unsupported; it is never cleared.
     */
    private Map<Integer, IFunctionExt> mFuncMap = new ConcurrentHashMap<>();
    private List<Integer> mNotSupportFuncList = new Vector<>();

    public static FunctionExt getInstance() {
        return InnerClass.ins;
    }

    public void attachBaseContext(Context context) {
        mApplicationContext = context;
        try {
            // Exceptions are printed and swallowed. A constructor failure leaves the list holding
            // only the adapters added before it, and the sort at the end of the parse is skipped.
            parseFunctionPluginConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
        for (FunctionExtOwn own : mFunctionExtOwnList) {
            BaseFunctionExtAdapter ext = own.getAdapter();
            // Each adapter gets an empty JSON object as its init data, in list order.
            ext.init(context, new JSONObject());
        }
        // Both proxy forms go through checkAndDoAction, so actions arriving via FunctionExtProxy
        // get the same support check and caching.
        FunctionExtProxy.getInstance().registerProxy(new IFunction() {
            @Override
            public void doAction(Context context, int action, JSONObject jsonObject, ICommonCallback<JSONObject> callback) {
                checkAndDoAction(context, action, jsonObject, callback);
            }

            @Override
            public <T> T doAction(Context context, int action, JSONObject jsonObject) {
                return checkAndDoAction(context, action, jsonObject);
            }
        });
        StatisticManager.getInstance().initStatistic(context);
    }

    public void initApp(Application application) {
        for (FunctionExtOwn own : mFunctionExtOwnList) {
            BaseFunctionExtAdapter ext = own.getAdapter();
            ext.initApp(application);
        }
        // Wrappers are registered only for the adapters present now; an adapter added later with
        // registerFunctionExt gets no lifecycle calls from this class.
        registerLifeCycle();
    }

    private void registerLifeCycle() {
        Log.d(TAG, "register lifeCycle:" + mFunctionExtOwnList.size());
        for (FunctionExtOwn own : mFunctionExtOwnList) {
            LifeCycleManager.getInstance().registerActivityListener(new ActivityBaseWrapper(own.getAdapter()));
        }
    }


    public List<FunctionExtOwn> functionRoute(String fun) {
        // Returns null, not an empty list, both for an empty name and when no adapter's group
        // equals it. Matches keep list order, with the lowest priority value first.
        if (TextUtils.isEmpty(fun)) return null;

        List<FunctionExtOwn> functionExtList = null;
        for (FunctionExtOwn own : getInstance().getFunctionExtOwnList()) {
            ZGLog.d(TAG, fun + "-" + own.getMeta().getGroup());
            if (fun.equals(own.getMeta().getGroup())) {
                if (functionExtList == null) {
                    functionExtList = new ArrayList<>();
                }
                functionExtList.add(own);
            }
        }
        return functionExtList;
    }

    /**
     * 手动注入
     */
    public void registerFunctionExt(FunctionExtOwn own) {
        addFunctionOwn(own);
        // Subtraction sorts ascending: for priorities 5 and 1, 5 - 1 = 4 > 0, so the priority-1
        // entry comes first. The sort runs even when the entry was a duplicate and was not added.
        Collections.sort(mFunctionExtOwnList, (first, second) -> {
            return first.getMeta().getPriority() - second.getMeta().getPriority();
        });
    }

    private synchronized void addFunctionOwn(FunctionExtOwn own) {
        if (!mFunctionExtOwnList.contains(own)) {
            mFunctionExtOwnList.add(own);
        }
    }

    /**
     * 自动注入功能
     */
    private void parseFunctionPluginConfig() throws Exception {
        if (mPluginState.compareAndSet(false, true)) {
            List<RouteMeta> elements = ZRouter.getInstance().getRouteMetaList();

            for (RouteMeta meta : elements) {
                // getConstructor requires a public no-argument constructor on each destination
                // class. Instances that are not BaseFunctionExtAdapter are created and then
                // dropped.
                Object instance = meta.getDestination().getConstructor().newInstance();
                if (instance instanceof BaseFunctionExtAdapter) {
                    FunctionExtOwn own = new FunctionExtOwn(meta, (BaseFunctionExtAdapter) instance);
                    addFunctionOwn(own);
                }
            }

            Collections.sort(mFunctionExtOwnList, (first, second) -> {
                return first.getMeta().getPriority() - second.getMeta().getPriority();
            });
            Log.i(TAG, "plugin parse：" + mFunctionExtOwnList.size());
        }

    }

    /**
     * 获取功能插件列表
     */
    public List<FunctionExtOwn> getFunctionExtOwnList() {
        return mFunctionExtOwnList;
    }

    /**
     * 执行功能命令
     *
     * @param action            功能编号
     * @param param             数据
     * @param commonCallback    回调
     */
    public void checkAndDoAction(Context context, int action, JSONObject param, ICommonCallback<JSONObject> commonCallback) {
        if (isSupport(action)) {
            doAction(context, action, param, commonCallback);
        } else {
            // An unsupported action fails at once with code 2 and a message under the key data;
            // for example, action 7 gives "action 7 is not support".
            commonCallback.onFinished(2, new ZGJsonBuilder().add("data", "action " + action + " is not support").build());
        }
    }

    public <T> T checkAndDoAction(Context context, int action, JSONObject param) {
        if (isSupport(action)) {
            return doAction(context, action, param);
        }

        // An unsupported action yields null. T is whatever the caller assigns to, so a wrong type
        // only fails where the caller uses the result.
        return null;
    }

    /**
     * 是否支持功能命令
     *
     * @param action 功能编号
     */
    public boolean isSupport(int action) {
        // A cached adapter answers at once. Only host-context adapters are cached, so an action
        // served by another adapter is rescanned on each call.
        if (mFuncMap.get(action) != null) {
            return true;
        }
        if (mNotSupportFuncList.contains(action)) {
            return false;
        }
        // Scans in priority order and returns true for the first adapter that claims the action,
        // whatever its host-context flag.
        for (FunctionExtOwn own : mFunctionExtOwnList) {
            if (own.getAdapter().isSupport(action)) {
                if (own.isHostApplicationContext()) {
                    mFuncMap.put(action, own.getAdapter());
                }
                return true;
            }
        }
        // Reached only when no adapter claims the action; for example, action 9 with no claimant
        // is recorded, and every later call returns false from the list check.
        mNotSupportFuncList.add(action);
        return false;
    }

    /**
     * On a cache miss, the first matching host-context adapter runs and stays cached. Matching
     * adapters without a host context are skipped, so the callback may never be called.
     */
    private void doAction(Context context, int action, JSONObject param, ICommonCallback<JSONObject> commonCallback) {
        IFunctionExt functionExt = mFuncMap.get(action);
        if (functionExt != null) {
            functionExt.doAction(context, action, param, commonCallback);
        } else {
            for (FunctionExtOwn own : mFunctionExtOwnList) {
                if (own.getAdapter().isSupport(action)) {
                    if (own.isHostApplicationContext()) {
                        mFuncMap.put(action, own.getAdapter());
                        own.getAdapter().doAction(context, action, param, commonCallback);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same lookup as the callback form. It returns null when no host-context adapter claims the
     * action, and the result type is unchecked.
     */
    private <T> T doAction(Context context, int action, JSONObject param) {
        IFunctionExt functionExt = mFuncMap.get(action);
        if (functionExt != null) {
            return functionExt.doAction(context, action, param);
        } else {
            for (FunctionExtOwn own : mFunctionExtOwnList) {
                if (own.getAdapter().isSupport(action)) {
                    if (own.isHostApplicationContext()) {
                        mFuncMap.put(action, own.getAdapter());
                        return own.getAdapter().doAction(context, action, param);
                    }
                }
            }
        }

        return null;
    }


    /**
     * Forwards each activity lifecycle event to one adapter in two steps. First the matching Wrap
     * hook, wrapped in a PluginSyncHelper.Function named after the event, is passed to
     * PluginSyncHelper.invoke. Then the plain hook is called directly as soon as invoke returns.
     */
    private static class ActivityBaseWrapper implements IActivityBase {

        private final BaseFunctionExtAdapter base;

        public ActivityBaseWrapper(BaseFunctionExtAdapter adapter) {
            this.base = adapter;
        }

        @Override
        public void onCreate(Activity activity) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onCreate") {
                @Override
                public void invoke() {
                    base.onCreateWrap(activity);
                }
            });
            base.onCreate(activity);
        }

        @Override
        public void onStart(Activity activity) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onStart") {
                @Override
                public void invoke() {
                    base.onStartWrap(activity);
                }
            });
            base.onStart(activity);
        }

        @Override
        public void onResume(Activity activity) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onResume") {
                @Override
                public void invoke() {
                    base.onResumeWrap(activity);
                }
            });
            base.onResume(activity);
        }

        @Override
        public void onRestart(Activity activity) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onRestart") {
                @Override
                public void invoke() {
                    base.onRestartWrap(activity);
                }
            });
            base.onRestart(activity);
        }

        @Override
        public void onPause(Activity activity) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onPause") {
                @Override
                public void invoke() {
                    base.onPauseWrap(activity);
                }
            });
            base.onPause(activity);
        }

        @Override
        public void onStop(Activity activity) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onStop") {
                @Override
                public void invoke() {
                    base.onStopWrap(activity);
                }
            });
            base.onStop(activity);
        }

        @Override
        public void onDestroy(Activity activity) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onDestroy") {
                @Override
                public void invoke() {
                    base.onDestroyWrap(activity);
                }
            });
            base.onDestroy(activity);
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onNewIntent") {
                @Override
                public void invoke() {
                    base.onNewIntentWrap(activity, intent);
                }
            });
            base.onNewIntent(activity, intent);
        }

        @Override
        public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onWindowFocusChanged") {
                @Override
                public void invoke() {
                    base.onWindowFocusChangedWrap(activity, hasFocus);
                }
            });
            base.onWindowFocusChanged(activity, hasFocus);
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onActivityResult") {
                @Override
                public void invoke() {
                    base.onActivityResultWrap(activity, requestCode, resultCode, data);
                }
            });
            base.onActivityResult(activity, requestCode, resultCode, data);
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onConfigurationChanged") {
                @Override
                public void invoke() {
                    base.onConfigurationChangedWrap(activity, newConfig);
                }
            });
            base.onConfigurationChanged(activity, newConfig);
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                               int[] grantResults) {
            PluginSyncHelper.invoke(base, new PluginSyncHelper.Function("onRequestPermissionsResult") {
                @Override
                public void invoke() {
                    base.onRequestPermissionsResultWrap(activity, requestCode, permissions, grantResults);
                }
            });
            base.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }


    }

    private static class InnerClass {
        /**
         * Created when InnerClass is first loaded, which happens on the first getInstance call.
         * JVM class initialization runs only once, so every caller gets this one instance.
         */
        private static final FunctionExt ins = new FunctionExt();
    }

}
