package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.stub.GuestLoginChannel;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

/**
 * Stand-in for the account (sign-in) service's route, which is not rebuilt here: it registers the
 * GUEST_LOGIN channel of GuestLoginChannel.
 */
public class ZRouter$$HW_365youSDK implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routeList) {
        routeList.add(new RouteMeta(GuestLoginChannel.class, "Channel", "GUEST_LOGIN", -1, 1, 1));
    }
}
