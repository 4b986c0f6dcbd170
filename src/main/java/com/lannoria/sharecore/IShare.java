package com.lannoria.sharecore;

import android.content.Context;

import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

/**
 * A share plug-in (routes of group "Share"): code 1 shared, other codes not.
 */
public interface IShare {
    void share(Context context, JSONObject content, ICommonCallback<String> callback);
}
