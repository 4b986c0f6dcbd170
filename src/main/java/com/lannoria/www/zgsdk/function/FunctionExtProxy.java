/*
 * Holds the one IFunction that the function module registers and forwards the game's action
 * requests to it. Until registration the callback form answers code 2 with a message, and the
 * synchronous form returns null.
 */
package com.lannoria.www.zgsdk.function;

import android.content.Context;

import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;

import org.json.JSONObject;

/**
 * Lets the game layer reach the function plug-ins without knowing their module.
 */
public class FunctionExtProxy {

    /**
     * Only the last registered implementation is kept.
     */
    private IFunction function;

    private FunctionExtProxy() {
    }

    private static class InnerClass {
        private static final FunctionExtProxy ins = new FunctionExtProxy();
    }

    public static FunctionExtProxy getInstance() {
        return InnerClass.ins;
    }

    public void registerProxy(IFunction function) {
        this.function = function;
    }

    public void doAction(Context context, int action, JSONObject param, ICommonCallback<JSONObject> callback) {
        if (function == null) {
            // Code 2 with {"data": message} tells the caller the module is not registered yet; the
            // call does not throw.
            callback.onFinished(2, new ZGJsonBuilder().add("data", "function module not initialised").build());
        } else {
            function.doAction(context, action, param, callback);
        }
    }

    public <T> T doAction(Context context, int action, JSONObject param) {
        // The generic result type is chosen by the caller, and nothing checks that it matches what
        // the implementation returns.
        return function == null ? null : function.doAction(context, action, param);
    }
}
