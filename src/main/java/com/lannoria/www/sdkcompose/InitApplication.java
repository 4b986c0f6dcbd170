/*
 * Drives SDK startup from the host Application's two entry points by delegating to module
 * singletons. attachBaseContext runs first: it installs MultiDex and attaches the base context to
 * the router, the key-value cache and the core, channel, share and lifecycle modules. onCreate
 * then sets up logging, the event bus, preferences, networking, paths, resources and activity
 * tracking. Both methods do nothing unless ZGEnv.isPx returns true, and several steps run only in
 * the main process. A receiver registered in onCreate closes all activities when an "ExitApp"
 * broadcast arrives.
 */
package com.lannoria.www.sdkcompose;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.fecore.FunctionExt;
import com.lannoria.sharecore.ShareSDK;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.ipc.ActivityCounter;
import com.lannoria.www.library_net.NetworkManager;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.report.launch.LaunchTimeManager;
import com.lannoria.www.trace.TraceManager;
import com.lannoria.www.utils.NetConfigUtils;
import com.lannoria.www.utils.ZGEnv;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.lannoria.www.zgsdk.ZGActivityLifecycle;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zgsdk.adcore.AdManager;
import com.lannoria.zrouter_api.ZRouter;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.BasePrefsUtils;
import com.melrevo.utils.CUidTools;
import com.melrevo.utils.KVCacheUtils;
import com.melrevo.utils.PathUtils;
import com.melrevo.utils.ResUtils;

/**
 * @description: SDKApplication初始化入口封装
 */
public class InitApplication {

    private InitApplication() {

    }

    /**
     * Holder class: the JVM creates the single instance lazily and thread-safely the first time
     * getInstance reads it.
     */
    private static class InnerClass {
        private static final InitApplication ins = new InitApplication();
    }


    public static InitApplication getInstance() {
        return InitApplication.InnerClass.ins;
    }


    /**
     * 在这个方法里面，初始化工具类核心
     * 核心不会初始化自己写的插件类，他可能会初始化核心组建下的插件
     * 与Android系️统的application对应，作为项目的第一个启动类
     */
    public void attachBaseContext(Application application, Context base) {
        // Runs before anything else, so classes in secondary dex files can be loaded by every call
        // that follows.
        MultiDex.install(base);
        if (ZGEnv.isPx(base)) {
            ZRouter.getInstance().init(base);
            KVCacheUtils.getInstance().init(base);
            ZGSDKBase.getInstance().attachBaseContext(base);
            ZGSDKBase.getInstance().attachBaseApplication(application);
            ChannelSDK.getInstance().attachBaseContext(base);
            ShareSDK.getInstance().attachBaseContext(base);
            LifeCycleManager.getInstance().attachBaseContext(base);
            // Report setup and ad attachment happen only in the main process. The modules around
            // them attach in every process that passes isPx.
            if (ZGEnv.isMainProcess(base)) {
                ReportManager.getInstance().ReportManagerInit(base);
            }
            FunctionExt.getInstance().attachBaseContext(base);
            if (ZGEnv.isMainProcess(base)) {
                AdManager.getInstance().attachBaseContext(base);
            }
        }
    }

    /**
     * 初始化入口
     * 在这个方法里初始化公司 各个方法的实例
     */
    public void onCreate(Application application) {
        if (ZGEnv.isPx(application)) {
            ZGLog.initApp(application);

            LiveEventBus
                    .config()
                    .enableLogger(false)
                    .lifecycleObserverAlwaysActive(true);
            BasePrefsUtils.getInstance().init(application, "base_sp");
            // Networking runs in test/release mode whenever the build is not the oversea
            // configuration. The host and IP values are parsed by NetConfigUtils from the
            // application.
            boolean isTestOrRelease = !ZGBaseConfig.isOversea();
            NetworkManager.getInstance().init(application, NetConfigUtils.parseNetHost(application), NetConfigUtils.parseNetIp(application), isTestOrRelease);
            // Subscribes the host-change, platform-login and push observers. Being
            // forever-observers, they stay active from here on.
            SDKEventBusDispatcher.getInstance().registerListener();

            PathUtils.getInstance().init(application);
            ResUtils.init(application);
            ZGSDKBase.getInstance().initApplication(application);
            if (ZGEnv.isMainProcess(application)) {
                // Launch timing, channel and share setup run only in the main process.
                LaunchTimeManager.launch();
                ChannelSDK.getInstance().initApplication(application);
                ShareSDK.getInstance().initApplication(application);

                Log.i("init_id", CUidTools.getLch());
            }
            LifeCycleManager.getInstance().onCreate(application);
            AdManager.getInstance().initApp(application);
            FunctionExt.getInstance().initApp(application);
            ZGActivityLifecycle.init(application);
            ActivityCounter.getInstance().init(application);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ExitApp");
            // Not exported, so only broadcasts from inside this app reach the receiver; this class
            // never unregisters it.
            ContextCompat.registerReceiver(application, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            TraceManager.register(application);
        }
    }

    /**
     * Any intent with the ExitApp action closes every tracked activity through
     * ZGActivityLifecycle; the intent's contents are not read.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ZGLog.d("ZG_A_C", "KILL ALL ACTIVITY!");
            // 退出所有的 Activity
            ZGActivityLifecycle.getInstance().killApp();
        }
    };


}
