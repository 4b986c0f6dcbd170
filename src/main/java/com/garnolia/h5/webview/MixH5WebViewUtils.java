/*
 * Keeps one shared instance holding a Gson, an OkHttpClient and an optional timer with its task,
 * builds a two-entry map from an activity, and cancels and clears that timer.
 */
package com.garnolia.h5.webview;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;

public class MixH5WebViewUtils {

    // 单例
    public static MixH5WebViewUtils instance = InstanceHolder.instance;
    public Gson gson = new Gson();
    public OkHttpClient httpClient = new OkHttpClient();
    // 定时器
    public TimerTask timerTask = null;
    public Timer timer = null;

    public static class MixWebViewHttpResponse {
    }



    public static class InstanceHolder {
        /**
         * The JVM runs this once, when InstanceHolder is first loaded, so every caller shares this
         * object.
         */
        public static final MixH5WebViewUtils instance = new MixH5WebViewUtils();
    }


    public static Map<String, Object> buildCommonParams(Activity activity) {
        if (activity == null) {
            // Callers must handle a null map when no activity is given.
            return null;
        }
        // The capacity of 2 matches the two entries put below.
        Map<String, Object> result = new HashMap<String, Object>(2);
        result.put("pn", activity.getPackageName());

        result.put("platform", "android");
        return result;
    }

    /**
     * 清除定时器
     */
    public static void cancelTimer() {
        // Each one is cancelled and then set to null, so calling this again does nothing, and a
        // new timer or task can be assigned afterwards.
        if (instance.timerTask != null) {
            instance.timerTask.cancel();
            instance.timerTask = null;
        }
        if (instance.timer != null) {
            instance.timer.cancel();
            instance.timer = null;
        }
    }

}
