/*
 * Finds the share plug-ins in the router's metadata and forwards app start-up and share requests
 * to them. attachBaseContext must run first, because only it fills the list; initApplication and
 * share only read the list. Only the first plug-in found ever shares.
 */
package com.lannoria.sharecore;

import android.app.Application;
import android.content.Context;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.ibase.IApplicationBase;
import com.lannoria.zrouter_api.ClassUtils;
import com.lannoria.zrouter_api.ZRouter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The share plug-ins (routes of group "Share").
 */
public class ShareSDK {

    /**
     * Filled once, in the order of the router's metadata list.
     */
    private final List<IShare> shares = new ArrayList<>();

    private ShareSDK() {
    }

    private static class InnerClass {
        private static final ShareSDK ins = new ShareSDK();
    }

    public static ShareSDK getInstance() {
        return InnerClass.ins;
    }

    public void attachBaseContext(Context base) {
        // This guard makes discovery run once; later calls only forward the base context again.
        if (shares.isEmpty()) {
            for (RouteMeta meta : ZRouter.getInstance().getRouteMetaList()) {
                // Only routes of group "Share" are instantiated. Others give null, which fails the
                // instanceof test below.
                Object share = "Share".equals(meta.getGroup()) ? ClassUtils.newInstance(meta) : null;
                if (share instanceof IShare) shares.add((IShare) share);
            }
        }
        // Only plug-ins that also implement IApplicationBase get the start-up calls.
        for (IShare share : shares) {
            if (share instanceof IApplicationBase) ((IApplicationBase) share).attachBaseContext(base);
        }
    }

    public void initApplication(Application application) {
        for (IShare share : shares) {
            if (share instanceof IApplicationBase) ((IApplicationBase) share).onCreate(application);
        }
    }

    /**
     * Shares through the first share plug-in; code 0 when there is none.
     */
    public void share(Context context, JSONObject content, ICommonCallback<String> callback) {
        if (shares.isEmpty()) {
            callback.onFinished(0, "no share plug-in");
        } else {
            // Any further plug-ins are never used for sharing.
            shares.get(0).share(context, content, callback);
        }
    }
}
