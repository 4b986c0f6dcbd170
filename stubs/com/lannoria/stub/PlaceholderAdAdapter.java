/*
 * Simulates an ad adapter for the places reward, interstitial and native: init, and each finished
 * show, schedule a load on the main looper half a second later that marks the place ready and
 * reports it through the init callback. show clears readiness and lays a full-size panel with a
 * Close button over the activity's content view. finish removes the panel, reloads the place and
 * reports code 1 with a fixed value, or code 2 with an empty object.
 */
package com.lannoria.stub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zgsdk.adcore.IAdAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the ad service, which is not rebuilt here: its places "reward", "interstitial" and
 * "native" each get a placeholder ad half a second after start and after each show. An ad is a
 * plain panel over the screen's content with a Close button; closing it reports the impression.
 */
public class PlaceholderAdAdapter implements IAdAdapter {

    private static final List<String> PLACES = Arrays.asList("reward", "interstitial", "native");
    private static final long LOAD_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private final Map<String, Integer> clicks = new HashMap<>();
    private ICommonCallback<String> onAdLoaded;
    private View showing;
    private String showingPlace;
    private ICommonCallback<JSONObject> showCallback;

    @Override
    public void init(Context context, ICommonCallback<String> onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
        for (String place : PLACES) load(place);
    }

    private void load(String place) {
        handler.postDelayed(() -> {
            ready.add(place);
            onAdLoaded.onFinished(1, place);
        }, LOAD_MS);
    }

    @Override
    public boolean hasPlace(String place) {
        return PLACES.contains(place);
    }

    @Override
    public boolean isReady(String place) {
        return ready.contains(place);
    }

    @Override
    public void show(Activity activity, String place, ICommonCallback<JSONObject> callback) {
        ready.remove(place);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.rgb(30, 90, 160));
        TextView text = new TextView(activity);
        text.setText("Ad: " + place);
        text.setTextColor(Color.WHITE);
        panel.addView(text);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> finish(1));
        panel.addView(close);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(panel,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = panel;
        showingPlace = place;
        showCallback = callback;
    }

    /**
     * Code 1 reports the impression; code 2 (taken away) reports none.
     */
    private void finish(int code) {
        View panel = showing;
        handler.post(() -> ((ViewGroup) panel.getParent()).removeView(panel));
        showing = null;
        ICommonCallback<JSONObject> callback = showCallback;
        String place = showingPlace;
        showCallback = null;
        showingPlace = null;
        load(place);
        callback.onFinished(code, code == 1 ? new ZGJsonBuilder().add("value", 0.01).add("currency", "USD").build() : new JSONObject());
    }

    @Override
    public boolean remove(String place) {
        if (showing == null || !place.equals(showingPlace)) return false;
        finish(2);
        return true;
    }

    @Override
    public boolean closeShowing() {
        if (showing == null) return false;
        finish(1);
        return true;
    }

    @Override
    public JSONObject getAdInfo(String place) {
        return new ZGJsonBuilder().add("place", place).add("ready", isReady(place) ? 1 : 0)
                .add("network", "UpArpu").add("clicks", clicks.getOrDefault(place, 0)).build();
    }

    @Override
    public void click(String place) {
        clicks.put(place, clicks.getOrDefault(place, 0) + 1);
    }
}
