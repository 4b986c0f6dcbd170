package com.melrevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's base preference file, opened once at application start.
 */
public class BasePrefsUtils {

    private SharedPreferences sp;

    private BasePrefsUtils() {
    }

    private static class InnerClass {
        private static final BasePrefsUtils ins = new BasePrefsUtils();
    }

    public static BasePrefsUtils getInstance() {
        return InnerClass.ins;
    }

    public void init(Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSp() {
        return sp;
    }
}
