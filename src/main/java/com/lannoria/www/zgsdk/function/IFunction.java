/*
 * Contract of the function module: one action number dispatched with a JSON parameter, answered
 * through a callback or returned synchronously.
 */
package com.lannoria.www.zgsdk.function;

import android.content.Context;

import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

public interface IFunction {
    void doAction(Context context, int action, JSONObject param, ICommonCallback<JSONObject> callback);

    <T> T doAction(Context context, int action, JSONObject param);
}
