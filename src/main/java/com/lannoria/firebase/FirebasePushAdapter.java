package com.lannoria.firebase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lannoria.fecore.function.push.PushAdapter;
import com.lannoria.fecore.function.push.RemotePushMsgUtils;
import com.lannoria.www.gamecore.R;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGActivityLifecycle;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AppUtils;
import com.melrevo.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * Push through Firebase Cloud Messaging: the device token bound to the user, and the dialog that
 * leads the user to turn notifications on.
 */
public class FirebasePushAdapter extends PushAdapter {

    /**
     * Firebase's default app, which messaging needs, from the project settings in the resources.
     */
    @Override
    public void initApp(Application application) {
        FirebaseApp.initializeApp(application);
    }

    /**
     * Answers {"state":1} when notifications are on (or turned on from the dialog), else 0.
     */
    @Override
    public void showPushDialog(ICommonCallback callback) {
        Activity activity = ZGActivityLifecycle.getInstance().getTopActivity();
        if (!needPushDialog() || activity == null) {
            callback.onFinished(1, new ZGJsonBuilder().add("state", needPushDialog() ? 0 : 1).build());
            return;
        }
        ThreadUtils.runOnMainThread(() -> new AlertDialog.Builder(activity)
                .setMessage(R.string.push_dialog_message)
                .setPositiveButton(R.string.push_dialog_settings, (d, w) -> {
                    AppUtils.settingsNotification(activity);
                    callback.onFinished(1, new ZGJsonBuilder().add("state", 1).build());
                })
                .setNegativeButton(R.string.push_dialog_not_now, (d, w) -> callback.onFinished(1, new ZGJsonBuilder().add("state", 0).build()))
                .show());
    }

    @Override
    public void registerToken(Context context, JSONObject data) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                RemotePushMsgUtils.getInstance().bindRegisterId(context, "google", task.getResult());
            } else {
                ZGLog.d(TAG, "no FCM token: " + task.getException());
            }
        });
    }

    /**
     * True while the app's notifications are off.
     */
    @Override
    public boolean needPushDialog() {
        Activity activity = ZGActivityLifecycle.getInstance().getTopActivity();
        return activity != null && !NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }
}
