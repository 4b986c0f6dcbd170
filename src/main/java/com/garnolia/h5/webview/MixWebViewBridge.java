/*
 * Static entry points that forward calls from a Unity host to MixH5WebView and ScreenUtils,
 * logging each call with its arguments. The single instance is built when the class loads, and its
 * constructor reads UnityPlayer.currentActivity by reflection into the activity field, which init
 * and the screen-size calls pass on. Every String-returning entry point returns "success" whether
 * or not the forwarded call threw, because exceptions are caught and only logged. The two
 * screen-size calls return -1 on failure instead.
 */
package com.garnolia.h5.webview;

import h5.webview.support.util.HalfWebViewOptions;
import h5.webview.support.util.ScreenUtils;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class MixWebViewBridge {

	public static class SingletonHolder{
		public static final MixWebViewBridge INSTANCE = new MixWebViewBridge();
	}

	/**
	 * Initialized through the holder, so the constructor, and with it the activity lookup, runs
	 * once when this class is first loaded.
	 */
	public static MixWebViewBridge instance = shareInstance();

	public static final String logTag = String.format("%s-Bridge", "H5WebSDK");

	public static MixWebViewBridge shareInstance() {
		return SingletonHolder.INSTANCE;
	}

	public Activity activity = null;


	public static String bridgeInitWebView(String network, String json, MixH5WebViewListener listener) {
		try{

			Log.i(logTag, String.format("bridgeInitWebView ----- network: %s; json: %s;",
					network, json));

			// Configuration and init share one try block, so if setInitConfig throws, init is not
			// called.
			MixH5WebView.setInitConfig(json);

			// instance.activity is null when the Unity activity was not found at load time, and it
			// is passed on as is.
			MixH5WebView.init(instance.activity, network, listener);
		}catch (Exception e){
			Log.e(logTag, String.format("init webView error: %s;", e.getMessage()));
		}

		return "success";
	}

	public static String bridgeJumpWebView(String url, int crossHeight, double time_seconds, IWebViewListenter listenter) {
		try{
			Log.i(logTag, String.format("bridgeJumpWebView ----- url: %s; seconds: %d; amount: %f;", url, crossHeight, time_seconds));

			MixH5WebView.openTaskWebView(time_seconds, listenter);
		}catch (Exception e){
			Log.e(logTag, String.format("open task webView error: %s;", e.getMessage()));
		}

		return "success";
	}

	public static String bridgeProloadWebView(String json, IWebViewListenter listenter) {
		return "success";
	}

	public static String bridgeJumpCustomWebView(String json, IWebViewListenter listenter) {
		try{
			Log.i(logTag, String.format("bridgeJumpCustomWebView ----- jsonParams: %s;", json));

            HalfWebViewOptions options = new HalfWebViewOptions();

            JSONObject jsonObject = new JSONObject(json);

            // Absent keys fall back to null for url and 0 for position and size, so
            // {"url":"u","width":300} gives posX 0, posY 0, width 300 and height 0. A present but
            // non-numeric value makes getInt throw, and then no half view is opened.
            String url = jsonObject.has("url")? jsonObject.getString("url"): null;
            int posX = jsonObject.has("posX")? jsonObject.getInt("posX"): 0;
            int posY = jsonObject.has("posY")? jsonObject.getInt("posY"): 0;

            int width = jsonObject.has("width")? jsonObject.getInt("width"): 0;
            int height = jsonObject.has("height")? jsonObject.getInt("height"): 0;

            options.url = url;
            options.posX = posX;
            options.posY = posY;
            options.width = width;
            options.height = height;

            MixH5WebView.openHalfWebView(options);
		}catch (Exception e){
			Log.e(logTag, String.format("jump custom webView error: %s;", e.getMessage()));
		}
		return "success";
	}

	public static String bridgeRenderLayerWebView(String json) {
		try{
			Log.i(logTag, String.format("bridgeRenderLayerWebView ----- jsonParams: %s;", json));

			MixH5WebView.refresh_web_show_more();
		}catch (Exception e) {
			Log.e(logTag, String.format("render layer webView error: %s;", e.getMessage()));
		}
		return "success";
	}

	public static String bridgeCloseCustomWebView() {
		try{
			Log.i(logTag, String.format("bridgeCloseCustomWebView ----- " ));

			MixH5WebView.closeHalfWebView();
		}catch (Exception e){
			Log.e(logTag, String.format("close custom webView error: %s;", e.getMessage()));
		}
		return "success";
	}

	public static String bridgeObtainLayerWebView(float ratio, float alpha) {
		return "success";
	}

	public static int  bridgeGetScreenWidthOfReal(){
        try{
            Log.i(logTag, String.format("bridgeGetScreenWidthOfReal ----- "));

            // Any exception here, including one caused by a null activity, lands in the catch, and
            // the method falls through to -1.
            return ScreenUtils.getRealScreenWidth(instance.activity);
        }catch (Exception e){
            Log.e(logTag, String.format("bridge get screen width real failed" ), e);
        }

        return -1;
    }

    public static int  bridgeGetScreenHeightOfReal(){
        try{
            Log.i(logTag, String.format("bridgeGetScreenHeightOfReal ----- "));

            return ScreenUtils.getRealScreenHeight(instance.activity);
        }catch (Exception e){
            Log.e(logTag, String.format("bridge get screen height real failed" ), e);
        }

        return -1;
    }

	/**
	 * Finds the Unity player class by name at run time. If the class or field is missing, or the
	 * value is not an Activity, activity stays null and only an error is logged.
	 */
	public MixWebViewBridge() {
		activity = null;
		String activityClassName = "com.unity3d.player.UnityPlayer";
		try {
			Class<?> c =  Class.forName(activityClassName);
			Field f =c .getField("currentActivity");
			f.setAccessible(true);
			// currentActivity is a static field, so the object passed to get is ignored.
			Object obj = f.get(c);
			if (null != obj && obj instanceof Activity) {

				Log.i(logTag, String.format("currentActivity name: %s;", obj.getClass().getName()));

				activity = (Activity)obj;
			} else {
				Log.e(logTag, "can not find currentActivity ");
			}
		} catch (Exception e) {
			Log.e(logTag, "can not find currentActivity ", e);

		}

	}
}
