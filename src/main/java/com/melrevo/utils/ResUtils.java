package com.melrevo.utils;

import android.content.Context;

/**
 * Looks resources up by name, for modules that have no R of their own.
 */
public class ResUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getId(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
