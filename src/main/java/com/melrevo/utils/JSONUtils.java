package com.melrevo.utils;

import org.json.JSONObject;

public class JSONUtils {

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
