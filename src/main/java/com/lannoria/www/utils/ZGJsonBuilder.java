/*
 * Fluent builder over a single JSONObject. Each add puts a key and returns the builder for
 * chaining, addRet and addMsg fill the "ret" and "msg" keys, and build hands back the object.
 */
package com.lannoria.www.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZGJsonBuilder {

    private final JSONObject json = new JSONObject();

    public ZGJsonBuilder add(String key, Object value) {
        try {
            // A failed put, for example a non-finite double, is only printed; the key is skipped
            // and chaining goes on.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ZGJsonBuilder addRet(int ret) {
        return add("ret", ret);
    }

    public ZGJsonBuilder addMsg(String msg) {
        return add("msg", msg);
    }

    /**
     * Returns the live object, not a copy, so later adds on the same builder change a JSON already
     * returned.
     */
    public JSONObject build() {
        return json;
    }
}
