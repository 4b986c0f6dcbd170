package com.lannoria.sharecore;

import android.app.Application;
import android.content.Context;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.zrouter_api.ZRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The share plug-ins (routes of group "Share").
 */
public class ShareSDK {

    private final List<RouteMeta> shareRoutes = new ArrayList<>();

    private ShareSDK() {
    }

    private static class InnerClass {
        private static final ShareSDK ins = new ShareSDK();
    }

    public static ShareSDK getInstance() {
        return InnerClass.ins;
    }

    public void attachBaseContext(Context base) {
        shareRoutes.clear();
        for (RouteMeta meta : ZRouter.getInstance().getRouteMetaList()) {
            if ("Share".equals(meta.getGroup())) shareRoutes.add(meta);
        }
    }

    public void initApplication(Application application) {
    }

    public boolean isSupport() {
        return !shareRoutes.isEmpty();
    }
}
