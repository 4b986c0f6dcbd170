/*
 * Adds three route entries to the list the router passes in when it loads this class by name,
 * giving each its class, a type string, a key and three numbers.
 */
package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.googleplay.ReferredHelper;
import com.lannoria.googleplay.ThirdPartySdk;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

public class ZRouter$$GooglePlay implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routeList) {
        routeList.add(new RouteMeta(ReferredHelper.class, "Function", "google_play", -1,1,30));
        routeList.add(new RouteMeta(ThirdPartySdk.class, "Channel", "Google_Play", 859,1,1));
        // Written fully qualified because another class with the simple name ThirdPartySdk is
        // already imported from a different package.
        routeList.add(new RouteMeta(com.lannoria.gpext.ThirdPartySdk.class, "Function", "Google_comment", -1,1,1));

    }
}
