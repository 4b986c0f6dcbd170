/*
 * Subscribes SDK-wide handlers to three event bus keys with observeForever, so they stay active
 * for the app's lifetime without a lifecycle owner. A "host_change" event rewrites the base hosts
 * through NetConfigHelper. A platform login success notifies push, schedules a domain refresh, and
 * runs login statistics and a device check on a background thread. A parsed push message is passed
 * to PushManager. InitApplication.onCreate calls registerListener once; each further call would
 * add another set of observers.
 */
package com.lannoria.www.sdkcompose;

import android.os.Build;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.fecore.function.push.PushManager;
import com.lannoria.fecore.function.push.RemotePushMsgBean;
import com.lannoria.fecore.function.statistics.StatisticManager;
import com.lannoria.www.report.ReportConstant;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.EmulatorCheckUtil;
import com.melrevo.utils.ThreadUtils;

import java.util.Arrays;

/**
 * @description: 各个模块发送的eventbus 怎么处理在该类中布局,以及把各个观察者可以放到这里就接触完成
 */
public class SDKEventBusDispatcher {

    private SDKEventBusDispatcher() {
    }

    private static class InnerClass {
        private final static SDKEventBusDispatcher ins = new SDKEventBusDispatcher();

    }

    public static SDKEventBusDispatcher getInstance() {
        return SDKEventBusDispatcher.InnerClass.ins;
    }

    public void registerListener() {
        LiveEventBus.get("host_change").observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                // The payload is cast to String, so a non-string value on this key throws
                // ClassCastException.
                if (o != null) {
                    NetConfigHelper.getInstance().updateHost((String) o);
                }
            }
        });
        LiveEventBus.get("on_user_login_plat_succ").observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                Log.d(TAG, "平台登录成功：" + o);
                PushManager.getInstance().loginSuccess(ZGSDK.getInstance().getContext());
                NetConfigHelper.getInstance().updateDomain();
                // Statistics and the device check run off the observer's thread, because the check
                // hashes the whole APK file.
                ThreadUtils.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        loginAnalytics();
                        emulateCheck();
                    }
                });
            }
        });

        LiveEventBus.get("onPushDataParseSuccess").observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object pushModel) {
                Log.d(TAG, "推送接收到的信息：" + pushModel);
                if (pushModel instanceof RemotePushMsgBean) {
                    PushManager.getInstance().getPushData((RemotePushMsgBean) pushModel);
                }
            }
        });


    }

    private void loginAnalytics() {
        // 10000：注册，10001：登录
        if (ZGSDKBase.getInstance().getUserInfo().getRegStatus() == 1) {
            StatisticManager.getInstance().eventAchieved(ZGSDK.getInstance().getContext(), 10000, null);
        }
        StatisticManager.getInstance().eventAchieved(ZGSDK.getInstance().getContext(), 10001, null);

    }

    private void emulateCheck() {


        StringBuilder sb = new StringBuilder();
        // This int appears twice in the report: as 1 when positive (else 0) and as its binary
        // string. With root off and a value of 5, the payload starts "0#1#101#", followed by the
        // CPU ABI, the supported ABI list and the APK hash.
        int isEmulator = EmulatorCheckUtil.isEmulator();
        String apkMD5 = BaseUtils.md5File2(ZGSDKBase.getInstance().getApplicationContext().getPackageCodePath());
        sb.append(EmulatorCheckUtil.isRoot() ? 1 : 0).append(ReportConstant.SDK_DELIMITER)
                .append(isEmulator > 0 ? 1 : 0).append(ReportConstant.SDK_DELIMITER)
                .append(Integer.toBinaryString(isEmulator))
                .append(ReportConstant.SDK_DELIMITER)
                .append(Build.CPU_ABI)
                .append(ReportConstant.SDK_DELIMITER)
                .append(Arrays.asList(Build.SUPPORTED_ABIS))
                .append(ReportConstant.SDK_DELIMITER)
                .append(apkMD5);

        // 出现异常就不可以上报了
        ReportManager.getInstance().eventReport(ReportConstant.APPLICATION_MESSAGE_REPORT, ReportConstant.DEVICE_CHECK, sb.toString());
    }

    /**
     * Log tag for the login and push messages above.
     */
    public static final String TAG = "sdk_event";

}
