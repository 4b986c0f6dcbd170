/*
 * Holds the host lists that all requests share, as static lists. doDomainList and doIpList rebuild
 * their list from a comma-separated string. Each entry is cut to its authority, and empty or
 * duplicate entries are dropped. NetworkHttp checks a failed URL's authority against mIpList to
 * decide which tried-host list it belongs to.
 */
package com.lannoria.www.library_net;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hosts a request may use: configured domains (as host[:port]), backup ips and the paths worth
 * retrying on another host.
 */
public class NetworkDeploy {

    /**
     * Copy-on-write lists let request threads read them while another thread rebuilds them.
     */
    public static List<String> mRetryList = new CopyOnWriteArrayList<>();
    public static List<String> mDomainList = new CopyOnWriteArrayList<>();
    public static List<String> mIpList = new CopyOnWriteArrayList<>();
    public static String useIp;

    private NetworkDeploy() {
    }

    private static class InnerClass {
        private static final NetworkDeploy ins = new NetworkDeploy();
    }

    public static NetworkDeploy getInstance() {
        return InnerClass.ins;
    }

    public void doDomainList(String host) {
        mDomainList.clear();
        for (String h : host.split(",")) {
            String authority = authority(h);
            // Empty pieces, as from ",,", are skipped.
            if (!TextUtils.isEmpty(authority) && !mDomainList.contains(authority)) mDomainList.add(authority);
        }
    }

    public void doIpList(String ip) {
        mIpList.clear();
        // Same rules as the domains: the authority is taken, and empty or duplicate entries are
        // skipped in addIpList.
        for (String h : ip.split(",")) addIpList(authority(h));
    }

    public void addIpList(String ip) {
        if (!TextUtils.isEmpty(ip) && !mIpList.contains(ip)) mIpList.add(ip);
    }

    /**
     * "http://a.b:8/x" gives "a.b:8".
     */
    public static String authority(String host) {
        String h = host.trim();
        int scheme = h.indexOf("://");
        // Without a scheme the string is kept whole and only cut at the first slash, so "a.b/x"
        // gives "a.b".
        if (scheme >= 0) h = h.substring(scheme + 3);
        int slash = h.indexOf('/');
        return slash >= 0 ? h.substring(0, slash) : h;
    }
}
