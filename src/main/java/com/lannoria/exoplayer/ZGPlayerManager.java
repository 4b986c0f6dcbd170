package com.lannoria.exoplayer;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One video helper per activity.
 */
public class ZGPlayerManager {

    private static final Map<Activity, ZGPlayerHelper> helpers = new WeakHashMap<>();

    /**
     * The helper of that activity; null when the context is no activity.
     */
    public static synchronized ZGPlayerHelper getInstance(Context context) {
        if (!(context instanceof Activity)) return null;
        ZGPlayerHelper helper = helpers.get(context);
        if (helper == null) {
            helper = new ZGPlayerHelper((Activity) context);
            helpers.put((Activity) context, helper);
        }
        return helper;
    }
}
