package com.melrevo.utils;

import android.content.Context;

/**
 * The SDK's working folders, set up at application start; nothing in this SDK uses them.
 */
public class PathUtils {

    private PathUtils() {
    }

    private static class InnerClass {
        private static final PathUtils ins = new PathUtils();
    }

    public static PathUtils getInstance() {
        return InnerClass.ins;
    }

    public void init(Context context) {
    }
}
