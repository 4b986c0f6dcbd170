/*
 * Launch screen that shows the device-specific login layout in immersive full screen and runs the
 * privacy agreement flow before the game starts. Acceptance posts onAcceptPrivacyProtocol and
 * opens the game activity supplied by the subclass through buildGameIntent, passing the splash
 * orientation along. A refusal only logs and the splash stays open, while a cancellation reports
 * state 0 to native code.
 */
package com.lannoria.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.www.activity.WindowAdapterUtils;
import com.lannoria.www.agreement.AgreementManager;
import com.lannoria.www.agreement.IAgreementListener;
import com.lannoria.www.devices.DeviceWrapper;
import com.lannoria.www.permission.PermissionManager;
import com.lannoria.www.permission.impl.StoragePhonePermissionImpl;
import com.lannoria.www.report.launch.LaunchTimeManager;
import com.lannoria.www.utils.PermissionUtils;
import com.lannoria.www.utils.ZGAndroidUtils;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.melrevo.log.ZGLog;

/**
 * 启动页：加载登录界面布局，处理隐私协议，同意后跳转游戏界面
 */
public abstract class ZGSplashActivity extends AppCompatActivity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the splash point for launch-time reporting; GameSDKJava's constructor later marks
        // the game activity.
        LaunchTimeManager.splash();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_SEAMLESS;
        } else {
            lp.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        }
        getWindow().setAttributes(lp);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Channel-specific window changes are applied after the common immersive flags, so they
        // can add to those flags.
        WindowAdapterUtils.AdapterChannelWindow(getWindow());
        mActivity = this;
        ZGAndroidUtils.setDisplayCutoutMode(getWindow());
        // The content view comes from DeviceWrapper, so its layout depends on the device rather
        // than being fixed here.
        setContentView(DeviceWrapper.getInstance(mActivity).getLoginActivityLayout());

        // The listener is set before agreementInvoke so that any accept, refuse or cancel result
        // from that call reaches it.
        AgreementManager.getInstance().setListener(new IAgreementListener() {
            @Override
            public void accept() {
                ZGLog.i("agreement", "用户同意");
                LiveEventBus.get("onAcceptPrivacyProtocol").post("");
                // The event is posted before the game activity starts, so its observers run before
                // the game screen is created.
                toStartGameActivity();
            }

            @Override
            public void refuse() {
                ZGLog.i("agreement", "用户拒绝同意");
            }

            @Override
            public void cancellation() {
                // Native code receives {"state":0} as NOTIFY_PRIVACY_AGREEMENT_DIALOG_RESULT.
                JNIEvent.onEvent(JNIEvent.NOTIFY_PRIVACY_AGREEMENT_DIALOG_RESULT, new ZGJsonBuilder().add("state", 0).build().toString());
                ZGLog.i("agreement", "用户取消隐私协议同意状态");
            }
        });
        AgreementManager.getInstance().agreementInvoke(this);
    }


    /**
     * Requests storage and phone permissions and launches the game in the callback whatever the
     * result code, so a denial does not block startup.
     */
    private void checkPermissionDialog() {
        PermissionManager.getInstance().checkAndRequestPermission(
                ZGSplashActivity.this,
                new StoragePhonePermissionImpl(),
                (code, data) -> {
                    ZGLog.i("permission", "权限请求结果 code:" + code + " data:" + data);
                    toStartGameActivity();
                }
        );
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.dealRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 启动游戏界面，附带当前方向信息，并关闭启动页
     */
    protected void toStartGameActivity() {

        // If the subclass returns null, no activity starts, but the splash still finishes.
        Intent intent = buildGameIntent();
        if (intent != null) {
            intent.putExtra("orientation", this.getRequestedOrientation());
            // The game side reads login_orientation in GameSDKJava.onCreate and compares it with
            // its own orientation to pick the loading dialog style.
            intent.putExtra("login_orientation", getResources().getConfiguration().orientation);
            this.startActivity(intent);
        }
        // The splash closes immediately after startActivity, so back navigation from the game does
        // not return here.
        this.finish();
    }

    /**
     * Subclasses name the concrete game activity and may add extras; returning null ends the app
     * flow here.
     */
    protected abstract Intent buildGameIntent();

}
