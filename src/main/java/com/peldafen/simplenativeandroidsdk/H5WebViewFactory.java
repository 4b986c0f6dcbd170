/*
 * Sets up the H5 web view component by calling static methods of
 * com.garnolia.h5.webview.MixH5WebView through reflection. init first hands over a log handler and
 * a web view callback handler, then calls MixH5WebView.init with the activity and JSON. Each
 * reflective call catches and logs its own exception, so a failed step does not stop the next one,
 * and init always returns the singleton.
 */
package com.peldafen.simplenativeandroidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class H5WebViewFactory {

    public static String LOG_TAG = "SimpleNative-H5WebSDK";
    private  static H5WebViewFactory self = H5WebViewFactory.shareInstance();

    private Handler logHandler;
    private Handler webviewHandler;

    private H5WebViewFactory() {

        // Both handlers are bound to the main looper, so messages sent to them from any thread are
        // handled on the main thread.
        logHandler = new H5LogHandler(this, Looper.getMainLooper());
        webviewHandler = new H5WebViewHandler(this, Looper.getMainLooper());

    }

    /**
     * The handlers are set before initWebView, so they are already in place when MixH5WebView.init
     * runs.
     */
    public static H5WebViewFactory init(Activity activity,String json){
        // 设置log handler接收log
        self.setLogHandler(self.logHandler);
        // 设置webview的handler，接收webview回调
        self.setWebviewHandler(self.webviewHandler);

        self.initWebView(activity, json);

        return self;
    }


    private void initWebView(Activity activity, String json) {

        try{
            // Invokes a static init(Activity, String) with a null target. A missing class or
            // method is caught and logged.
            Class.forName("com.garnolia.h5.webview.MixH5WebView").getMethod("init", Activity.class, String.class).invoke(null,activity, json);
        } catch (Exception e){
            e.printStackTrace();
            Log.e(LOG_TAG,String.format("can not find method init" ), e);
        }
    }

    private void setLogHandler(Handler handler) {

        try{
            Class.forName("com.garnolia.h5.webview.MixH5WebView").getMethod("setLogHandler", Handler.class).invoke(null,handler);

        } catch (Exception e){
            e.printStackTrace();
            Log.e(LOG_TAG,String.format("can not find method setLogHandler" ), e);
        }
    }

    private void setWebviewHandler(Handler handler) {


        try{
            Class.forName("com.garnolia.h5.webview.MixH5WebView").getMethod("setWebviewHandler", Handler.class).invoke(null,handler);

        } catch (Exception e){
            e.printStackTrace();
            Log.e(LOG_TAG,String.format("can not find method setWebviewHandler" ), e);
        }
    }

    private static class SingletonHolder{
        public static final H5WebViewFactory INSTANCE = new H5WebViewFactory();
    }

    public static H5WebViewFactory shareInstance() {
        return SingletonHolder.INSTANCE;
    }
}
