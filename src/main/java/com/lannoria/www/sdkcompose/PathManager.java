package com.lannoria.www.sdkcompose;

import android.app.Activity;

import java.io.File;

/**
 * The game's folders, fixed when the game screen starts.
 */
public class PathManager {

    private File gameDir;
    private File cacheDir;

    private PathManager() {
    }

    private static class InnerClass {
        private static final PathManager ins = new PathManager();
    }

    public static PathManager getInstance() {
        return InnerClass.ins;
    }

    public void init(Activity activity) {
        gameDir = activity.getExternalFilesDir(null) != null ? activity.getExternalFilesDir(null) : activity.getFilesDir();
        cacheDir = activity.getCacheDir();
    }

    public File getGameDir() {
        return gameDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
