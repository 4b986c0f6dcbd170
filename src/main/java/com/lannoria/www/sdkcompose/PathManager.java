package com.lannoria.www.sdkcompose;

import android.app.Activity;

/**
 * Set up when the game screen starts; nothing in this SDK reads the game's folders.
 */
public class PathManager {

    private PathManager() {
    }

    private static class InnerClass {
        private static final PathManager ins = new PathManager();
    }

    public static PathManager getInstance() {
        return InnerClass.ins;
    }

    public void init(Activity activity) {
    }
}
