package com.lannoria.fecore.ibase;

import android.app.Application;
import android.content.Context;

import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

/**
 * Base of the function plug-ins: lifecycle hooks, init and actions, each doing nothing until a
 * plug-in overrides it.
 */
public abstract class BaseFunctionExtAdapter implements IFunctionExt, IActivityWrap, IActivityBase {

    public static int INIT_SUCCESS = 1;

    protected String TAG = getClass().getSimpleName();

    private int initState;

    public void initApp(Application application) {
    }

    public void init(Context context, JSONObject param) {
    }

    /**
     * Init with server settings; a plug-in that reports its result overrides this.
     */
    public void init(Context context, JSONObject param, ICommonCallback callback) {
        init(context, param);
    }

    public boolean isSupport(int action) {
        return false;
    }

    public void setInitState(int state) {
        initState = state;
    }

    public int getInitState() {
        return initState;
    }

    @Override
    public void doAction(Context context, int action, JSONObject param, ICommonCallback<JSONObject> callback) {
    }

    @Override
    public <T> T doAction(Context context, int action, JSONObject param) {
        return null;
    }
}
