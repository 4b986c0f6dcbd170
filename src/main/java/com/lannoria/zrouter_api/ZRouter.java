/*
 * Collects RouteMeta entries from plugin classes into one lazily created singleton. init first
 * loads a fixed list of class names and then every class that ClassUtils finds in the routes
 * package. Each class is built through its public no-argument constructor, and an IRouteAcquirer
 * appends its entries to the shared list. The loaded-name set stops a class that appears in both
 * sources from adding its entries twice. getRouteMetaList returns the live list, so it stays empty
 * until init has run.
 */
package com.lannoria.zrouter_api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannoria.annotation.RouteMeta;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ZRouter {
    public static String TAG = "ZRouter";

    /**
     * Starts as true until setDebug changes it, and it is shared by every caller because it is
     * static.
     */
    private static boolean isDebug = true;
    private static ZRouter sInstance;

    private List<RouteMeta> routeMetaList = new ArrayList<>();
    private Set<String> loadedSet = new HashSet<>();

    public static synchronized ZRouter getInstance() {
        if (sInstance == null) {
            sInstance = new ZRouter();
        }
        return sInstance;
    }

    public void init(Context context) {
        Log.i(TAG, "router init");
        // Clearing both the list and the set lets init run again without adding the same entries
        // twice.
        routeMetaList.clear();
        loadedSet.clear();
        loadRouterMap();
        // Runs after the fixed list, so any class already loaded by name is skipped here through
        // loadedSet.
        scanLoadRouterMap(context);
    }

    private void loadRouterMap() {
        /*---------------SDK start----------------*/
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$HW_365youSDK");
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$FaceBook");
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$UpArpu");
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$GooglePlay");
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$AppsFlyer");
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$Bugly");
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$Firebase");
        loadPlugin("com.lannoria.zrouter.routes.ZRouter$$ExoPlayer");

        /*---------------SDK end----------------*/
    }

    private void scanLoadRouterMap(Context context) {
        try {
            List<String> clsNames = ClassUtils.getFileNameByPackageName(context, "com.lannoria.zrouter.routes");
            for (String className : clsNames) {
                loadPlugin(className);
            }
        } catch (Exception e) {
            // Any scan failure is logged and ignored, and the entries from the fixed list stay in
            // place.
            Log.i(TAG, "scanLoadRouterMap exception");
        }
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean debuggable() {
        return isDebug;
    }

    private void loadPlugin(String clsName) {
        if (!TextUtils.isEmpty(clsName) && !loadedSet.contains(clsName)) {
            try {
                // A missing class or constructor throws, and the name is then left out of
                // loadedSet, so a later call may try that class again.
                Object instance = Class.forName(clsName).getConstructor().newInstance();
                // A class that is not an IRouteAcquirer is still marked loaded and is not tried
                // again until the next init.
                if (instance instanceof IRouteAcquirer) {
                    ((IRouteAcquirer) instance).loadPlugin(routeMetaList);
                }
                loadedSet.add(clsName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<RouteMeta> getRouteMetaList() {
        // Returns the list itself rather than a copy, so changes made by callers show up inside
        // the router.
        return routeMetaList;
    }
}
