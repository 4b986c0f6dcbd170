package com.lannoria.zrouter_api;

import com.lannoria.annotation.RouteMeta;

import java.util.List;

/**
 * A route class adds the routes of its module to the router's list.
 */
public interface IRouteAcquirer {
    void loadPlugin(List<RouteMeta> routeList);
}
