/*
 * Device queries and controls for the engine, each taking a Context and a string parameter. Most
 * return their answer directly as a string: a plain value, "1"/"0" from convertStr, or a JSON
 * text. Signal strength and shake detection report later through JNIEvent.onEvent. Two statics
 * carry state across calls: the cached signal callback, which is built once and reused, and the
 * active Shake, which openShake stops before replacing.
 */
package com.lannoria.game.enginejni.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.game.shake.IOpenShakeCallback;
import com.lannoria.game.shake.Shake;
import com.lannoria.game.signalStrength.IGetsignalStrengthCallBack;
import com.lannoria.game.signalStrength.ZGSignalStrength;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.AppUtils;
import com.melrevo.widget.XToast;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceEX {

    public static final String TAG = "DeExt";
    /**
     * Holds the most recently started detector. closeShake stops it but keeps the reference, so a
     * later close calls stop again.
     */
    private static Shake shake;


    /**
     * Returns the version code as a decimal string.
     */
    public static String getApkVersion(Context ctx, String extParam) {
        return String.valueOf(AndroidUtils.getVersionCode(ctx));
    }

    public static String getDeviceName(Context ctx, String extParam) {
        return Build.MODEL;
    }

    /**
     * Builds a JSON object with total, available, and used memory as AndroidUtils reports them. If
     * a put throws, the object is returned with only the earlier keys.
     */
    public static String getDeviceMemory(Context ctx, String extParam) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("totalRunMemory", AndroidUtils.getTotalMemory(ctx));
            jsonObject.put("availRunMemory", AndroidUtils.getAvailMemory(ctx));
            jsonObject.put("runMemory", AndroidUtils.getUsedMemory(ctx));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * "0" releases keep-screen-on and "1" keeps it, while other numbers do nothing. Empty input is
     * skipped, but non-numeric text throws NumberFormatException because parseInt is not guarded.
     */
    public static void setScreenOn(Context ctx, String extParam) {
        if (!TextUtils.isEmpty(extParam)) {
            if (Integer.parseInt(extParam) == 0) {
                AndroidUtils.cleanBright(ctx);
            } else if (Integer.parseInt(extParam) == 1) {
                AndroidUtils.keepBright(ctx);
            }
        }
    }

    public static String getDisplayLanguage(Context ctx, String extParam) {
        Locale locale = Locale.getDefault();
        return locale.getDisplayLanguage();
    }

    /**
     * For example, API level 30 gives "android30".
     */
    public static String getOSVersion(Context ctx, String extParam) {
        return "android" + android.os.Build.VERSION.SDK_INT;
    }

    /**
     * ctx must be an Activity for the cast. Returns the two values from getScreenWH joined by "x".
     */
    public static String getDisplayMetrics(Context ctx, String extParam) {
        int[] hw = AndroidUtils.getScreenWH((Activity) ctx);
        return hw[0] + "x" + hw[1];
    }

    /**
     * extParam is forwarded unchanged to getFreeBytes.
     */
    public static String getStorageAvailableBytes(Context ctx, String extParam) {
        return String.valueOf(AndroidUtils.getFreeBytes(extParam));
    }

    /**
     * Milliseconds since the epoch.
     */
    public static String getTime(Context ctx, String extParam) {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns only the time of day, in the default locale's format.
     */
    public static String getFormatTime(Context ctx, String extParam) {
        return DateFormat.getTimeInstance().format(new Date());
    }

    /**
     * Returns "connected" or null, unlike the "1"/"0" answer of isWifiConnected.
     */
    public static String isConnected(Context ctx, String extParam) {
        return AndroidUtils.isConnected(ctx) ? "connected" : null;
    }

    public static String isWifiConnected(Context ctx, String extParam) {
        return convertStr(AndroidUtils.isWifiConnected(ctx));
    }

    public static String getNetworkTypeName(Context ctx, String extParam) {
        return AndroidUtils.getNetworkTypeName(ctx);
    }

    /**
     * Uses the 500 ms default when extParam is empty or is not a valid long.
     */
    public static void vibrate(Context ctx, String extParam) {
        long ms = 500;
        if (!TextUtils.isEmpty(extParam)) {
            try {
                ms = Long.parseLong(extParam);
            } catch (Exception e) {
                ms = 500;
            }
        }
        AndroidUtils.vibrate(ctx, ms);
    }

    /**
     * Returns "1" for the normal or vibrate ringer modes. Returns "0" for silent mode or when the
     * audio service is unavailable.
     */
    public static String isVibrate(final Context ctx, String extParam) {
        AudioManager audio = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            if(audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                return convertStr(true);
            }
            if(audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                return convertStr(true);
            }
        }
        return convertStr(false);
    }


    public static void showToast(final Context ctx, String extParam) {
        XToast.showToast(ctx, extParam);
    }

    public static void setPrimaryClip(Context ctx, String extParam) {
        AndroidUtils.setPrimaryClip(ctx, extParam);
    }

    /**
     * ret is sent as the string "1" or "0". On success, data holds the capacity property, which is
     * a percentage. Below API 21 the property does not exist, so an error JSON is returned.
     */
    public static String getBatteryLevel(Context context,String extParam){
        String result;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            result = new ZGJsonBuilder().add("ret","0").add("msg","get batteryValue error: version not support").add("data","").build().toString();
        }else{
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if(batteryManager!=null){
                int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                ZGLog.d(TAG,"batteryValue = "+batteryLevel);
                result = new ZGJsonBuilder().add("ret","1").add("msg","get batteryValue success").add("data",batteryLevel).build().toString();
            }else{
                result = new ZGJsonBuilder().add("ret","0").add("msg","get batteryValue error: version not support").add("data","").build().toString();
            }
        }
        return result;
    }

    /**
     * Created on first use and reused afterwards. Every signal result is forwarded as
     * ON_SIGNALSTRENGTH_CALLBACK.
     */
    private static IGetsignalStrengthCallBack iGetsignalStrengthCallBack;
    public static void getSignalStrengthInfo(final Context ctx, String extParam){
        if (iGetsignalStrengthCallBack == null) {
            iGetsignalStrengthCallBack = new IGetsignalStrengthCallBack() {
                @Override
                public void onEvent(final JSONObject result) {
                    JNIEvent.onEvent(JNIEvent.ON_SIGNALSTRENGTH_CALLBACK, result.toString());
                }
            };
        }
        ZGSignalStrength.getsInstance().getSignalStrength(iGetsignalStrengthCallBack);
    }

    /**
     * Converts the AndroidUtils result to a string.
     */
    public static String getScreenShape(Context ctx, String extParam){
        return AndroidUtils.getScreenShapeNew(ctx)+"";
    }

    /**
     * Only {"type":"notification"} triggers any action. Invalid JSON is printed and otherwise
     * ignored.
     */
    public static void judgeSettingsPermission(Context ctx, String params){
        try {
            JSONObject json = new JSONObject(params);
            String type = json.optString("type");
            if ("notification".equals(type)){
                AppUtils.settingsNotification(ctx);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Show Wifi settings
     * @param ctx
     * @param params null
     */
    public static String showWifiNetSetting(Context ctx, String params){
        // Returns {"code":1,"reason":""} when startActivity does not throw, and
        // {"code":0,"reason":exception text} when it does. An empty string is returned only if
        // building that fallback JSON also fails.
        try {
            ctx.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            JSONObject result = new JSONObject();
            result.put("code",1);
            result.put("reason","");
            return result.toString();
        }catch (Exception e){
            try {
                JSONObject result = new JSONObject();
                result.put("code",0);
                result.put("reason",e.toString());
                return result.toString();
            }catch (Exception t){
                return "";
            }
        }
    }

    /**
     * Matching ignores case. A request is made only when the current orientation differs, and
     * "landscape" uses the sensor variant so either landscape side is allowed. Invalid JSON leaves
     * the value empty, which falls to the logging default branch.
     */
    public static void changeOrientation(Context ctx, String params) {
        if (ctx instanceof Activity) {
            String orientation = "";
            try {
                JSONObject json = new JSONObject(params);
                orientation = json.optString("orientation");
            } catch (JSONException e) {
                e.printStackTrace();
                ZGLog.i(TAG, "changeOrientation, params error: " + params);
            }
            switch (orientation.toLowerCase(Locale.getDefault())) {
                case "landscape":
                    if(ctx.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
                        ((Activity)ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                    break;
                case "portrait":
                    if(ctx.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT){
                        ((Activity)ctx).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                default:
                    ZGLog.i(TAG, "changeOrientation: orientation is " + orientation.toLowerCase(Locale.getDefault()));
                    break;
            }
        } else {
            ZGLog.i(TAG, "changeOrientation error, context is not Activity");
        }
    }

    /**
     * Stops any earlier detector before creating a new one, so at most one shake started here
     * keeps running. Each result string is forwarded as ON_OPEN_SHAKE_CALLBACK.
     */
    public static void openShake(Context ctx, String params) {
        ZGLog.d("shake", "调用openShake方法");
        closeShake(ctx, params);
        shake = new Shake(ctx, new IOpenShakeCallback() {
            @Override
            public void callback(String result) {
                JNIEvent.onEvent(JNIEvent.ON_OPEN_SHAKE_CALLBACK, result);
                ZGLog.d("shake", "摇一摇返回结果：" + result);
            }
        });
        shake.start();
    }

    /**
     * Does nothing when no shake has been started.
     */
    public static void closeShake(Context ctx, String params) {
        ZGLog.d("shake", "调用closeShake方法");
        if (shake != null) {
            shake.stop();
        }
    }

    public static String getApkVersionName(Context ctx, String extParam) {
        return AndroidUtils.getVersionName(ctx);
    }

    /**
     * Encodes true as "1" and false as "0" for the engine.
     */
    private static String convertStr(boolean b){
        return b?"1":"0";
    }
}
