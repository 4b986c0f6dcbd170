package com.melrevo.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's working folders under the app's private storage.
 */
public class PathUtils {

    private File rootDir;

    private PathUtils() {
    }

    private static class InnerClass {
        private static final PathUtils ins = new PathUtils();
    }

    public static PathUtils getInstance() {
        return InnerClass.ins;
    }

    public void init(Context context) {
        rootDir = new File(context.getFilesDir(), "zgsdk");
        rootDir.mkdirs();
    }

    public File getRootDir() {
        return rootDir;
    }
}
