/*
 * Loads ad network plug-ins from router entries in the "Ad" group and routes every place-based
 * call to the first plug-in that claims that place. initApp starts loading in each plug-in; when
 * an ad loads for a place the game registered, an "on_new_ad_loaded" event with the place is
 * posted. displayAd shows an ad only when it is ready, and onKeyDown lets the back key close a
 * shown ad.
 */
package com.lannoria.zgsdk.adcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.annotation.RouteMeta;
import com.lannoria.fecore.function.statistics.StatisticManager;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zrouter_api.EventType;
import com.lannoria.zrouter_api.ClassUtils;
import com.lannoria.zrouter_api.ZRouter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * The ad plug-ins and the ad on screen. Places the game registered hear of each new ad
 * ("on_new_ad_loaded").
 */
public class AdManager {

    /**
     * Built eagerly when the class loads and returned by getInstance.
     */
    public static AdManager instance = new AdManager();

    private final List<IAdAdapter> adapters = new ArrayList<>();
    /**
     * Load events are posted only for these places; loads for other places are dropped.
     * Registering after an ad has loaded does not replay its event.
     */
    private final Set<String> registeredPlaces = new HashSet<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public void attachBaseContext(Context base) {
        // The scan runs once adapters exist. If the first scan finds none, a later call scans the
        // routes again.
        if (!adapters.isEmpty()) return;
        for (RouteMeta meta : ZRouter.getInstance().getRouteMetaList()) {
            // Only "Ad" routes are instantiated, and any instance that does not implement
            // IAdAdapter is dropped.
            Object adapter = "Ad".equals(meta.getGroup()) ? ClassUtils.newInstance(meta) : null;
            if (adapter instanceof IAdAdapter) adapters.add((IAdAdapter) adapter);
        }
    }

    public void initApp(Application application) {
        for (IAdAdapter adapter : adapters) {
            // attachBaseContext must run first, or there are no adapters to start. The load
            // callback's code is ignored, and only the place decides.
            adapter.init(application, (code, place) -> {
                if (registeredPlaces.contains(place)) {
                    // Posts a JSON string such as {"place":"p"}, not a JSONObject, so subscribers
                    // must read it as text.
                    LiveEventBus.get(EventType.ON_NEW_AD_LOADED).post(new ZGJsonBuilder().add("place", place).build().toString());
                }
            });
        }
    }

    public void registerPlaces(List<String> places) {
        // Duplicates collapse because places are kept in a set.
        registeredPlaces.addAll(places);
    }

    /**
     * The plug-in that serves that place, or null.
     */
    private IAdAdapter adapter(String place) {
        // Adapters are asked in route-list order, and the first match wins when two claim the same
        // place.
        for (IAdAdapter adapter : adapters) {
            if (adapter.hasPlace(place)) return adapter;
        }
        return null;
    }

    public boolean isReady(String place) {
        IAdAdapter adapter = adapter(place);
        // False both when no plug-in serves the place and when its ad is not loaded.
        return adapter != null && adapter.isReady(place);
    }

    /**
     * Shows the place's ad; code 1 once seen (the impression goes to the statistics as 40000),
     * 0 when no ad is ready.
     */
    public void displayAd(Activity activity, String place, ICommonCallback<JSONObject> callback) {
        IAdAdapter adapter = adapter(place);
        // An unknown place and an unready ad give the same answer: code 0 with the place and "ad
        // not ready".
        if (adapter == null || !adapter.isReady(place)) {
            callback.onFinished(0, new ZGJsonBuilder().add("place", place).addMsg("ad not ready").build());
            return;
        }
        adapter.show(activity, place, (code, impression) -> {
            // Only code 1, an ad seen and closed, sends the impression to the statistics, with
            // 40000 passed as the event value.
            if (code == 1) StatisticManager.getInstance().eventAchieved(activity, 40000, impression);
            // Every outcome is forwarded with its own code, carrying {"place", "data":
            // impression}.
            callback.onFinished(code, new ZGJsonBuilder().add("place", place).add("data", impression).build());
        });
    }

    public boolean removeAd(String place) {
        IAdAdapter adapter = adapter(place);
        // False for an unknown place and for a place whose ad is not shown.
        return adapter != null && adapter.remove(place);
    }

    /**
     * The place's ad info, or null for a place no plug-in serves.
     */
    public JSONObject getAdInfo(String place) {
        IAdAdapter adapter = adapter(place);
        return adapter == null ? null : adapter.getAdInfo(place);
    }

    public boolean clickAd(String place) {
        IAdAdapter adapter = adapter(place);
        // True means a plug-in took the click, not that an ad was on screen.
        if (adapter == null) return false;
        adapter.click(place);
        return true;
    }

    /**
     * The back key closes a shown ad first.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key is left to the caller.
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        for (IAdAdapter adapter : adapters) {
            // Stops at the first plug-in that closes an ad, so one back press closes at most one
            // ad.
            if (adapter.closeShowing()) return true;
        }
        return false;
    }
}
