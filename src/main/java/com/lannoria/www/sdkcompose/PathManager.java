package com.lannoria.www.sdkcompose;

import android.app.Activity;

/**
 * The game's folders; the game screen hands its activity in when it starts, and nothing in this
 * SDK reads them.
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
