/*
 * Adds one route to the list the router passes in: the Facebook share adapter, an IShare plug-in,
 * in group "Share" named "FaceBook".
 */
package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.zrouter_api.IRouteAcquirer;
import com.peldafen.simplenativefacebook.FacebookShareAdapter;

import java.util.List;

public class ZRouter$$FaceBook implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routeList) {
        routeList.add(new RouteMeta(FacebookShareAdapter.class, "Share", "FaceBook", -1, 1, 1));
    }
}
