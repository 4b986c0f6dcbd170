package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.stub.PlaceholderAdAdapter;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

/**
 * Stand-in for the ad service's route, which is not rebuilt here: it registers
 * PlaceholderAdAdapter in the "Ad" group.
 */
public class ZRouter$$UpArpu implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routeList) {
        routeList.add(new RouteMeta(PlaceholderAdAdapter.class, "Ad", "UpArpu", -1, 1, 1));
    }
}
