package com.melrevo.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * The object's fields as text values (empty for null), e.g. for request parameters.
     */
    public static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * The parsed object, or an empty one for null or bad JSON.
     */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
