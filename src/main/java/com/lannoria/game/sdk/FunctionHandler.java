package com.lannoria.game.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * The game screen's handler for function work, bound to its main thread.
 */
public class FunctionHandler extends Handler {

    public FunctionHandler(Activity activity) {
        super(activity.getMainLooper());
    }
}
