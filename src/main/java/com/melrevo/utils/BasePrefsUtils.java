package com.melrevo.utils;

import android.content.Context;

/**
 * The SDK's base preference file, named at application start; nothing in this SDK reads it.
 */
public class BasePrefsUtils {

    private BasePrefsUtils() {
    }

    private static class InnerClass {
        private static final BasePrefsUtils ins = new BasePrefsUtils();
    }

    public static BasePrefsUtils getInstance() {
        return InnerClass.ins;
    }

    public void init(Context context, String spName) {
    }
}
