/*
 * Attribution provider backed by the Adjust SDK. init builds an AdjustConfig from the app key in
 * SimpleConfig and tags it with the device id. It attaches an attribution listener, starts the SDK
 * and then replays any attribution saved earlier through the inherited callback. onPause and
 * onResume forward the host lifecycle to Adjust. Saved attribution is JSON stored in the
 * "peldafen_adjust" file under the "ADJUST" key; saveAtrData writes it and readAttrData reads it.
 */
package com.peldafen.simplenativeadjust;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.google.gson.Gson;
import com.peldafen.base.SimpleConfig;
import com.peldafen.base.SimpleStaticInfo;
import com.peldafen.base.attribution.BaseAttribution;
import com.peldafen.base.attribution.SimpleAttributionInfo;

public class SimpleNativeAdjust extends BaseAttribution {

    String LOG_TAG = "SimpleAdjust";
    static String FILENAME = "peldafen_adjust";
    static String key = "ADJUST";
    /**
     * Static and shared across instances, it holds the last attribution parsed from local storage.
     */
    private static SimpleAttributionInfo info ;
    static Gson gson  = new Gson();
    String attrid = "";


    @Override
    public String getAttributionId() {
        return attrid;
    }


    @Override
    public void init(final Activity activity, SimpleStaticInfo staticInfo, SimpleConfig sdkConfig){
        /*1 create instance*/
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        LogLevel logLevel = LogLevel.INFO;
        // In debug mode Adjust reports to the sandbox environment with verbose logs; otherwise it
        // reports to production at info level.
        if(sdkConfig.debug){
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
            logLevel = LogLevel.VERBOSE;
        }

        Log.d(LOG_TAG,"ready to start with " + sdkConfig.androidAdjustAppkey);
        AdjustConfig config = new AdjustConfig(activity, sdkConfig.androidAdjustAppkey, environment);
        config.setExternalDeviceId(staticInfo.deviceid);

        /*2 set config*/
        config.setLogLevel(logLevel);


        /*3 init callback*/
        config.setOnAttributionChangedListener(new AdjustAttributionListener(this, activity));

        /*4 start*/
        Adjust.onCreate(config);
        // Called once right after onCreate so the SDK is treated as resumed now. Later resumes
        // arrive through onResume below.
        Adjust.onResume();

        // Runs after the SDK starts, so a stored attribution reaches the callback at startup
        // without waiting for Adjust to report one.
        readAttrData(activity);


        AdjustThirdUploadLogger logger = new AdjustThirdUploadLogger();

        /*initialize with config*/
        logger.init(sdkConfig);

    }


    @Override
    public String getAttributionType() {
        return "adjust";
    }

    @Override
    public String getAttributionVersion() {
        return "0.3.68";
    }


    @Override
    public void onPause(Context context) {
        Adjust.onPause();
    }

    @Override
    public void onResume(Context context) {
        Adjust.onResume();
    }


    void readAttrData(Activity activity){
        SharedPreferences settings = activity.getSharedPreferences(SimpleNativeAdjust.FILENAME, Context.MODE_PRIVATE);
        String info = settings.getString(SimpleNativeAdjust.key, "");
        // Requiring more than 2 characters skips both the "" default and a bare "{}".
        if(info != null && info.length() > 2){
            Log.i("peldafen","read data from local Shared " + info);

            // Malformed stored JSON makes Gson throw here, and this method does not catch it.
            SimpleNativeAdjust.info = gson.fromJson(info, SimpleAttributionInfo.class);

            callAttrCallbackFromThird(SimpleNativeAdjust.info);
        }
    }

    void saveAtrData(Activity activity, String attr_data){
        // Uses the same file and key as readAttrData, so what is saved here is what the next init
        // replays.
        SharedPreferences settings = activity.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, attr_data);
        editor.apply();
        Log.i("peldafen","save attr data");
    }
}
