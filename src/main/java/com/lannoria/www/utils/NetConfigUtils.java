/*
 * Reads network fallbacks from the SDK config. Each method loads the config from the context
 * first, so either can be called before anything else has set it up.
 */
package com.lannoria.www.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.config.ZGSDKBaseInfo;

public class NetConfigUtils {

    /**
     * The configured host followed by its backup hosts, comma separated.
     */
    public static String parseNetHost(Context context) {
        // Loads the config first, so the values below are not read from an empty base info.
        ZGBaseConfig.initConfig(context);
        ZGSDKBaseInfo info = ZGBaseConfig.getBaseInfo();
        // With host "a" and backups "b,c" this gives "a,b,c". Empty backups give just "a".
        return TextUtils.isEmpty(info.getHtBackup()) ? info.getHost() : info.getHost() + "," + info.getHtBackup();
    }

    public static String parseNetIp(Context context) {
        ZGBaseConfig.initConfig(context);
        return ZGBaseConfig.getBaseInfo().getIpBackup();
    }
}
