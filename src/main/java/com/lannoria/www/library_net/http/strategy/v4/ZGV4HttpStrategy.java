/*
 * Implements the V4 request strategy. getEncUrlParam adds PKL and EAN URL parameters chosen from
 * the body map. strategyUrl prefixes the path with "/v4". strategyBody turns the body map into a
 * URL-parameter string, gzips it and passes it to Cn.doComEnc with a key. strategyRespond runs
 * Cn.doComEnc on the response bytes and then decompresses them. Body and response pick the same
 * key: the body's "signKey" for user-key requests that are not PKL 5, and the "time" header
 * otherwise. isOg reads PKL from zgHttp.urlParams(), which getEncUrlParam writes into when that
 * map is non-null, so the URL params should be assembled before body and response. prepare is
 * called once from NetworkManager.init.
 */
package com.lannoria.www.library_net.http.strategy.v4;

import android.net.Uri;
import android.text.TextUtils;

import com.lannoria.www.library_net.NetworkManager;
import com.lannoria.www.library_net.NetworkUtils;
import com.lannoria.www.library_net.http.ZGHttp;
import com.lannoria.www.library_net.http.ZGRequestBody;
import com.lannoria.www.library_net.http.strategy.ZGStrategyApi;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.GZIPUtils;

import java.util.HashMap;

import pss.Cn;

public class ZGV4HttpStrategy implements ZGStrategyApi {
    //EAN: 2，异或
    private static final String EAN = "EAN";
    private static final int EAN_VALUE_XOR = 2;

    //PKL: 1，普通包；2，登录包；3，海外包；4，海外登录包；5，OIR包
    private static final String PKL = "PKL";
    private static final int PKL_VALUE_NORMAL = 1;
    private static final int PKL_VALUE_LOGIN = 2;
    private static final int PKL_VALUE_HW_NORMAL = 3;
    private static final int PKL_VALUE_HW_LOGIN = 4;
    private static final int PKL_VALUE_OG_NORMAL = 5;
    //在真实请求的path补上
    private static String API_HEAD = "/v4";

    private ZGV4HttpStrategy() {

    }

    public static synchronized ZGV4HttpStrategy getInstance() {
        return Container.sInstance;
    }


    @Override
    public HashMap<String, String> assembleStrategyHeader(ZGHttp zgHttp) {
        return NetworkUtils.buildHeader(zgHttp.headers());
    }

    @Override
    public HashMap<String, Object> assembleStrategyUrlParams(ZGHttp zgHttp) {
        return getEncUrlParam(zgHttp, zgHttp.urlParams());
    }

    @Override
    public Object strategyBody(ZGHttp zgHttp) {
        // A missing body, or one that is not a HashMap, gives null, so no other body types are
        // handled by this strategy.
        if (zgHttp.body() == null) {
            return null;
        }
        if (!(zgHttp.body().getBody() instanceof HashMap)) {
            return null;
        }
        HashMap<String, Object> bodyMap = (HashMap<String, Object>) zgHttp.body().getBody();
        if (bodyMap != null && bodyMap.size() >= 0) {
            HashMap<String, String> headers = zgHttp.headers();
            // With no request headers, a header map is built from null, and the "time" key is read
            // from that map.
            if (headers == null) {
                headers = NetworkUtils.buildHeader(null);
            }

            String key;
            if (NetworkUtils.isUserKey(zgHttp) && !isOg(zgHttp)) {
                key = (String) bodyMap.get("signKey");
            } else {
                key = headers.get("time");
            }
            // The map is flattened to a parameter string and turned into bytes with the platform
            // default charset. It is compressed before being passed to Cn.doComEnc, and
            // strategyRespond undoes these steps in reverse order.
            String bodyString = NetworkUtils.map2UrlParam(bodyMap);
            ZGLog.d(NetworkManager.TAG, bodyString);
            byte[] compress = GZIPUtils.compress(bodyString.getBytes());
            return Cn.doComEnc(compress, key);
        }
        return null;
    }

    private boolean isOg(ZGHttp zgHttp) {
        // getPKL uses String.valueOf, so a missing PKL becomes "null" and isOg returns false
        // rather than throwing.
        return getPKL(zgHttp).equals(String.valueOf(PKL_VALUE_OG_NORMAL));
    }

    private String getPKL(ZGHttp zgHttp) {
        return String.valueOf(zgHttp.urlParams().get(PKL));
    }

    @Override
    public Object strategyRespond(Object originRespond, ZGHttp zgHttp) {
        HashMap<String, String> headers = zgHttp.headers();
        // Without a "time" header the response is discarded and null is returned, even when bytes
        // arrived.
        if (headers != null && headers.containsKey("time")) {
            String key;
            if (NetworkUtils.isUserKey(zgHttp) && !isOg(zgHttp)) {
                key = (String) ((HashMap) zgHttp.body().getBody()).get("signKey");
            } else {
                key = headers.get("time");
            }

            // Only a non-empty byte array is processed; empty or non-byte responses also give
            // null.
            if (originRespond != null && ((originRespond instanceof byte[]) && ((byte[]) originRespond).length > 0)) {
                originRespond = Cn.doComEnc((byte[]) originRespond, key);
                originRespond = GZIPUtils.deCompress((byte[]) originRespond);
                return originRespond;
            }
        }
        return null;

    }


    @Override
    public String strategyUrl(ZGHttp zgHttp) {
        String key = "";
        String value = null;
        // Only ZGMethod requests with a non-empty URL are rewritten; all others return their URL
        // unchanged.
        if (zgHttp.method() == ZGHttp.Method.ZGMethod && !TextUtils.isEmpty(zgHttp.url())) {
            Uri uri;
            try {
                uri = Uri.parse(zgHttp.url());
            } catch (Exception e) {
                uri = null;
            }
            if (uri == null) {
                key = zgHttp.url();
            } else {
                // When the URL cannot be parsed, the whole URL is used as the key to replace;
                // otherwise only the path is.
                key = uri.getPath();
            }
            HashMap<String, String> header = zgHttp.headers();
            boolean noCheck = false;
            // The tag is removed from the request's own header map, so it suppresses the prefix
            // only on the first call for that request.
            if (header != null && header.containsKey("http_remove_auto_tag")) {
                header.remove("http_remove_auto_tag");
                noCheck = true;
            }
            // The check is against the whole URL, so only relative URLs that already start with
            // "/v4" skip the prefix.
            if (!zgHttp.url().startsWith(API_HEAD) && !noCheck) {
                value = API_HEAD + key;
            }
        }
        if (!TextUtils.isEmpty(value)) {
            return zgHttp.url().replace(key, value);
        } else {
            return zgHttp.url();
        }
    }


    @Override
    public void prepare() {
        Cn.initZGCommon();
    }


    /**
     * The passed map is changed in place when it is non-null. EAN is always 2. PKL starts at 2 for
     * user-key requests, which also copy "encTime" and "userId" from the body, and at 1 for
     * others. A non-empty zone other than "CN" changes PKL to 4 or 3. A package_type of "OIR" then
     * sets 5 and overrides the zone result. For example, a user-key request with zone "US" gets 4,
     * and with package_type "OIR" as well it gets 5.
     */
    private HashMap<String, Object> getEncUrlParam(ZGHttp zgHttp, HashMap<String, Object> urlParam) {
        if (urlParam == null) {
            urlParam = new HashMap<>();
        }
        ZGRequestBody body = zgHttp.body();
        //默认PKL为普通包，海外包和OIR包在下面覆盖
        if (NetworkUtils.isUserKey(zgHttp)) {
            urlParam.put(PKL, String.valueOf(PKL_VALUE_LOGIN));
            urlParam.put(EAN, String.valueOf(EAN_VALUE_XOR));
            HashMap<String, String> bodyMap = (HashMap<String, String>) body.getBody();
            // 将encTime和userId添加到urlParam
            urlParam.put("encTime", bodyMap.get("encTime"));
            urlParam.put("userId", bodyMap.get("userId"));
        } else {
            urlParam.put(PKL, String.valueOf(PKL_VALUE_NORMAL));
            urlParam.put(EAN, String.valueOf(EAN_VALUE_XOR));
        }
        if (body != null) {
            if (body.getBody() != null && body.getBody() instanceof HashMap) {
                HashMap<String, String> bodyMap = (HashMap<String, String>) body.getBody();
                // 检查是否需要设置特殊包类型
                boolean isSpecialTypePkg = false;
                if (bodyMap.containsKey("zone") && !TextUtils.isEmpty(bodyMap.get("zone")) &&
                        !String.valueOf(bodyMap.get("zone")).equals("CN")) {
                    isSpecialTypePkg = true;
                }

                if (isSpecialTypePkg) {
                    // 如果是特殊包类型，则判断是否为登录请求
                    if (NetworkUtils.isUserKey(zgHttp)) {
                        urlParam.put(PKL, String.valueOf(PKL_VALUE_HW_LOGIN));
                    } else {
                        urlParam.put(PKL, String.valueOf(PKL_VALUE_HW_NORMAL));
                    }
                }

                if (bodyMap.containsKey("package_type") && !TextUtils.isEmpty(bodyMap.get("package_type")) &&
                        String.valueOf(bodyMap.get("package_type")).equals("OIR")) {
                    urlParam.put(PKL, String.valueOf(PKL_VALUE_OG_NORMAL));
                }
            }
        }
        return urlParam;
    }


    private static class Container {
        /**
         * The holder class creates the single instance when getInstance first reads it.
         */
        private static ZGV4HttpStrategy sInstance = new ZGV4HttpStrategy();
    }

}
