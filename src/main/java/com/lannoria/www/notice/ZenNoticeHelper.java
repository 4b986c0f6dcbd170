/*
 * Creates, at app start, the channel that SDK notices are posted on. It does nothing before
 * Android O.
 */
package com.lannoria.www.notice;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.lannoria.www.gamecore.R;

/**
 * Creates the notification channel that the SDK's notices are posted on.
 */
public class ZenNoticeHelper {

    public static final String CHANNEL_ID = "zg_notice";

    public static void init(Application application) {
        // Notification channels exist only from Android O, so older versions need no set-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = application.getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists only updates it, so calling init again
            // does no harm.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, application.getString(R.string.notice_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
