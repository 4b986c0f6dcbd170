/*
 * Fills the list of channel plug-ins once from the router's routes and forwards the application's
 * attach and create calls to the adapters that implement IApplicationBase. attachBaseContext must
 * run before initApplication, because only attachBaseContext fills the list. The login and pay
 * managers and getChannelOwn all read this same list.
 */
package com.lannoria.channelcore;

import android.app.Application;
import android.content.Context;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.ibase.IChannelAdapter;
import com.lannoria.www.ibase.IApplicationBase;
import com.lannoria.zrouter_api.ClassUtils;
import com.lannoria.zrouter_api.ZRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel plug-ins (routes of group "Channel"), made once from the router.
 */
public class ChannelSDK {

    private final List<ChannelOwn> channelOwnList = new ArrayList<>();

    private ChannelSDK() {
    }

    private static class InnerClass {
        /**
         * Holder idiom: the single instance is created when getInstance first touches this class.
         */
        private static final ChannelSDK ins = new ChannelSDK();
    }

    public static ChannelSDK getInstance() {
        return InnerClass.ins;
    }

    public void attachBaseContext(Context base) {
        // The list is filled only while it is empty, so a second attach adds no duplicates but
        // still forwards the context to each adapter.
        if (channelOwnList.isEmpty()) {
            for (RouteMeta meta : ZRouter.getInstance().getRouteMetaList()) {
                // Routes of other groups give null, and an instance that is not an IChannelAdapter
                // fails the instanceof test below and is dropped.
                Object adapter = "Channel".equals(meta.getGroup()) ? ClassUtils.newInstance(meta) : null;
                if (adapter instanceof IChannelAdapter) channelOwnList.add(new ChannelOwn(meta, (IChannelAdapter) adapter));
            }
        }
        for (ChannelOwn own : channelOwnList) {
            if (own.getAdapter() instanceof IApplicationBase) ((IApplicationBase) own.getAdapter()).attachBaseContext(base);
        }
    }

    public void initApplication(Application application) {
        for (ChannelOwn own : channelOwnList) {
            if (own.getAdapter() instanceof IApplicationBase) ((IApplicationBase) own.getAdapter()).onCreate(application);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see every later change to it.
     */
    public List<ChannelOwn> getChannelOwnList() {
        return channelOwnList;
    }

    /**
     * The channel of that route name, or null.
     */
    public ChannelOwn getChannelOwn(String name) {
        for (ChannelOwn own : channelOwnList) {
            if (own.getMeta().getName().equals(name)) return own;
        }
        return null;
    }
}
