package com.melrevo.security;

import com.lannoria.www.library_net.NetworkUtils;
import com.melrevo.log.ZGLog;

/**
 * Returns the common key generated for the given data.
 */
public class JniProxyUtils {

    public static byte[] getValue(byte[] data) {
        // Decodes with the default charset only for logging; null data throws here.
        ZGLog.d("ZGTest", "data: " + new String(data));
        return NetworkUtils.generateCommonKey(data);
    }
}
