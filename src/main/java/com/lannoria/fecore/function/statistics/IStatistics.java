/*
 * A statistics back end that receives numbered events with their data.
 */
package com.lannoria.fecore.function.statistics;

import android.content.Context;

import org.json.JSONObject;

public interface IStatistics {
    void eventAchieved(Context context, int eventId, JSONObject data);

    String getType();
}
