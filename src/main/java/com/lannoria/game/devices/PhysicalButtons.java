/*
 * Reports app lifecycle moves and Home or recent-apps presses to the native engine through
 * JNIEvent. The shared instance registers with LifeCycleManager. onCreate installs a receiver for
 * system dialog closing, and a Home or recents reason there sends a leave event and sets a flag.
 * The next onResume turns that flag into a back event sent before the resume event, so the engine
 * can tell a return from the launcher apart from other resumes.
 */
package com.lannoria.game.devices;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.melrevo.log.ZGLog;

public class PhysicalButtons implements IActivityBase {

    /**
     * Set by the receiver and cleared in onResume; no other code touches it.
     */
    private boolean isHomeKey;

    private HomeKeyReceiver mReceiver;

    public void registerMonitor() {
        LifeCycleManager.getInstance().registerActivityListener(this);
    }

    private static class InnerClass {
        private final static PhysicalButtons ins = new PhysicalButtons();
    }

    public static PhysicalButtons getInstance() {
        return PhysicalButtons.InnerClass.ins;
    }

    @Override
    public void onCreate(Activity activity) {
        mReceiver = new HomeKeyReceiver();
        activity.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onResume(Activity activity) {

        if (isHomeKey) {
            isHomeKey = false;
            //从后台到前台
            JNIEvent.onEvent(JNIEvent.HOME_BACK_NOTIFY, "");
        }
        //前台
        JNIEvent.onEvent(JNIEvent.RESUME_NOTIFY, "");
    }

    @Override
    public void onPause(Activity activity) {

        //后台
        JNIEvent.onEvent(JNIEvent.PAUSE_NOTIFY, "");
    }

    @Override
    public void onStop(Activity activity) {
        JNIEvent.onEvent(JNIEvent.STOP_NOTIFY, "");
    }

    @Override
    public void onDestroy(Activity activity) {

        // Skips unregistering when onCreate never created a receiver.
        if(mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
        }
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                ZGLog.d("devlog", "-HomeKeyReceiver-- " + reason);
                // The reason extra may be absent. Only homekey and recentapps count as leaving;
                // other reasons send nothing and leave the flag unchanged.
                if (reason != null) {
                    if (reason.equals("homekey") || reason.equals("recentapps")) {
                        ZGLog.d("devlog", "---是home键嗷");
                        JNIEvent.onEvent(JNIEvent.HOME_LEAVE_NOTIFY, "");
                        isHomeKey = true;
                    }
                }
            }
        }
    }
}
