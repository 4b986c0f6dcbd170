/*
 * A singleton string store over the "zg_kv_cache" preferences file. Until init is called, put and
 * remove do nothing and get returns null.
 */
package com.melrevo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value cache of the SDK (server answers kept between starts).
 */
public class KVCacheUtils {

    /**
     * This stays null until init runs; after that, every method works on the same file.
     */
    private SharedPreferences sp;

    private KVCacheUtils() {
    }

    private static class InnerClass {
        private static final KVCacheUtils ins = new KVCacheUtils();
    }

    public static KVCacheUtils getInstance() {
        return InnerClass.ins;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("zg_kv_cache", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        if (sp != null) sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        if (sp != null) sp.edit().remove(key).apply();
    }

    public String get(String key) {
        // The result is null both before init and for a missing key, so callers cannot tell the
        // two cases apart.
        return sp == null ? null : sp.getString(key, null);
    }
}
