package com.lannoria.www.notice;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Creates the notification channel that the SDK's notices are posted on.
 */
public class ZenNoticeHelper {

    public static final String CHANNEL_ID = "zg_notice";

    public static void init(Application application) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = application.getSystemService(NotificationManager.class);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notice", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
