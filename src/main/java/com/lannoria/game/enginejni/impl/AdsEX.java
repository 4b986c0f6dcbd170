package com.lannoria.game.enginejni.impl;

import android.app.Activity;
import android.content.Context;

import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zgsdk.adcore.AdManager;
import com.melrevo.utils.JSONUtils;
import com.melrevo.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The engine's ad actions (JNIDefine maps them here by name); each takes {"place"}.
 */
public class AdsEX {

    private static String place(String data) {
        return JSONUtils.string2JSON(data).optString("place");
    }

    /**
     * Event 145: {"place","ready"} (1 ready, 0 not, or no such place).
     */
    public static void checkAdState(Context ctx, String data) {
        String place = place(data);
        JNIEvent.onEvent(JNIEvent.AD_HAS_READY_EVENT, new ZGJsonBuilder().add("place", place)
                .add("ready", AdManager.getInstance().isReady(place) ? 1 : 0).build().toString());
    }

    /**
     * Event 146: {"ret","place",...} once the ad was seen (1) or could not show (0). The ad is shown
     * on the main thread.
     */
    public static void displayAd(Context ctx, String data) {
        ThreadUtils.runOnMainThread(() -> AdManager.getInstance().displayAd((Activity) ctx, place(data), (code, result) -> {
            try {
                result.put("ret", code);
            } catch (Exception ignored) {
            }
            JNIEvent.onEvent(JNIEvent.AD_SHOW_RESULT_EVENT, result.toString());
        }));
    }

    /**
     * "1" when a shown ad of the place was taken away, "0" otherwise.
     */
    public static String removeAd(Context ctx, String data) {
        return AdManager.getInstance().removeAd(place(data)) ? "1" : "0";
    }

    /**
     * {"places":[...]}: the places whose new ads the engine hears of (event 2039).
     */
    public static void registerAdEvent(Context ctx, String data) {
        JSONArray places = JSONUtils.string2JSON(data).optJSONArray("places");
        List<String> list = new ArrayList<>();
        for (int i = 0; places != null && i < places.length(); i++) list.add(places.optString(i));
        AdManager.getInstance().registerPlaces(list);
    }

    /**
     * The place's ad info, or {"ret":0,"msg"} for a place no plug-in serves.
     */
    public static String getAdInfo(Context ctx, String data) {
        JSONObject info = AdManager.getInstance().getAdInfo(place(data));
        return info == null ? new ZGJsonBuilder().addRet(0).addMsg("unknown place").build().toString() : info.toString();
    }

    /**
     * "1" when the native ad's click was handed to its plug-in, "0" for an unknown place.
     */
    public static String clickNativeJsonAd(Context ctx, String data) {
        return AdManager.getInstance().clickAd(place(data)) ? "1" : "0";
    }
}
