/*
 * Hands out SpNormal wrappers over private SharedPreferences files chosen by name. The singleton
 * itself holds no state: each getSP call wraps the file named spName. Writes use apply, so they
 * reach memory at once and disk in the background.
 */
package com.melrevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseSpNormal {

    private BaseSpNormal() {
    }

    private static class InnerClass {
        /**
         * The holder class creates the instance on the first getInstance call, and class loading
         * makes that creation thread-safe.
         */
        private static final BaseSpNormal ins = new BaseSpNormal();
    }

    public static BaseSpNormal getInstance() {
        return InnerClass.ins;
    }

    public SpNormal getSP(Context context, String spName) {
        return new SpNormal(context.getSharedPreferences(spName, Context.MODE_PRIVATE));
    }

    public static class SpNormal {
        private final SharedPreferences sp;

        SpNormal(SharedPreferences sp) {
            this.sp = sp;
        }

        public boolean contains(String key) {
            return sp.contains(key);
        }

        public void remove(String key) {
            sp.edit().remove(key).apply();
        }

        public void saveString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        public String getString(String key, String def) {
            return sp.getString(key, def);
        }
    }
}
