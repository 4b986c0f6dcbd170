/*
 * A plug-in's numbered actions: one answers later through a callback, the other returns its answer
 * directly.
 */
package com.lannoria.fecore.ibase;

import android.content.Context;

import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

public interface IFunctionExt {
    void doAction(Context context, int action, JSONObject param, ICommonCallback<JSONObject> callback);

    <T> T doAction(Context context, int action, JSONObject param);
}
