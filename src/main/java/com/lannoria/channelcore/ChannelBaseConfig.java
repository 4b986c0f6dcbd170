package com.lannoria.channelcore;

import android.text.TextUtils;

import com.lannoria.channelcore.bean.ChannelOwn;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay types that the channel plug-ins bring, as the server expects them ("859,3").
 */
public class ChannelBaseConfig {

    /**
     * Every channel's pay type.
     */
    public static String getAllSupportType() {
        return types(false);
    }

    /**
     * The pay types of the channels whose init succeeded.
     */
    public static String getPaySupportType() {
        return types(true);
    }

    private static String types(boolean initOnly) {
        List<String> types = new ArrayList<>();
        for (ChannelOwn own : ChannelSDK.getInstance().getChannelOwnList()) {
            if (own.getMeta().getType() > 0 && (!initOnly || own.getAdapter().isInitSuccess())) {
                types.add(String.valueOf(own.getMeta().getType()));
            }
        }
        return TextUtils.join(",", types);
    }
}
