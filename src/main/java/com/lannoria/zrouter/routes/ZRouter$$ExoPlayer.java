/*
 * Adds one route to the list the router passes in: the Player class, filed in group "Function"
 * under the name "ExoPlayer".
 */
package com.lannoria.zrouter.routes;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.exoplayer.Player;
import com.lannoria.zrouter_api.IRouteAcquirer;

import java.util.List;

public class ZRouter$$ExoPlayer implements IRouteAcquirer {
    @Override
    public void loadPlugin(List<RouteMeta> routeList) {
        routeList.add(new RouteMeta(Player.class, "Function", "ExoPlayer", -1, 1, 1));
    }
}
