package com.melrevo.utils;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class CUidTools {

    private static final String LCH = UUID.randomUUID().toString().replace("-", "");

    /**
     * Id of this launch.
     */
    public static String getLch() {
        return LCH;
    }

    /**
     * Device id: the Android id, or a generated id kept in the app's preferences.
     */
    public static String gccUid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            BaseSpNormal.SpNormal sp = BaseSpNormal.getInstance().getSP(context, "zg_uid");
            id = sp.getString("uid", "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "");
                sp.saveString("uid", id);
            }
        }
        return id;
    }
}
