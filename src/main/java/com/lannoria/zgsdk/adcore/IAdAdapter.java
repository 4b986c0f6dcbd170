package com.lannoria.zgsdk.adcore;

import android.app.Activity;
import android.content.Context;

import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

/**
 * An ad network plug-in (routes of group "Ad"), its ads named by place.
 */
public interface IAdAdapter {

    /**
     * Starts loading; each ad that becomes ready is told with its place.
     */
    void init(Context context, ICommonCallback<String> onAdLoaded);

    boolean hasPlace(String place);

    boolean isReady(String place);

    /**
     * Code 1 when the ad was seen and closed, with {"value","currency"} of the impression; other
     * codes when it could not show.
     */
    void show(Activity activity, String place, ICommonCallback<JSONObject> callback);

    /**
     * Takes a shown ad of that place away; false when none shows.
     */
    boolean remove(String place);

    /**
     * Closes the ad on screen; false when none shows.
     */
    boolean closeShowing();

    JSONObject getAdInfo(String place);

    void click(String place);
}
