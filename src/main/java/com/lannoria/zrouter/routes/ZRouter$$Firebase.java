/*
 * Adds this module's two routes to the list the router passes in: the analytics class first, then
 * the push adapter.
 */
package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.firebase.FirebasePushAdapter;
import com.lannoria.firebase.ThirdPartySdk;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

public class ZRouter$$Firebase implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routeList) {
        routeList.add(new RouteMeta(ThirdPartySdk.class, "Analytic", "Firebase", -1, 1, 1));
        // Its name "Firebase_push" differs from the analytics route's name "Firebase".
        routeList.add(new RouteMeta(FirebasePushAdapter.class, "Function", "Firebase_push", -1, 1, 1));
    }
}
