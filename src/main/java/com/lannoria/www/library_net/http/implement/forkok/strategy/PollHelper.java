/*
 * Static helpers for request retry and polling. They read flags from OkHttp request headers and
 * decide whether a URL qualifies for retry. They also choose the next host, first from
 * NetworkDeploy's domain list and then from its IP list. DNS data, error reports and the collect
 * switch come from a NetConfigHelper class reached by reflection. When that class or method cannot
 * be loaded or called, each helper logs the error and falls back to an empty result or false.
 * Shared state is the static jsonObject DNS cache and NetworkDeploy's static lists, which
 * getConfigHost and getRetryIpAdr update.
 */
package com.lannoria.www.library_net.http.implement.forkok.strategy;

import android.text.TextUtils;
import android.util.Log;

import com.lannoria.www.library_net.NetworkDeploy;
import com.lannoria.www.library_net.http.ZGHttp;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Headers;

public class PollHelper {

    public static final String TAG = "SDK_POLL";

    /**
     * Holds the first successful DNS result for the lifetime of the class; refreshDns never clears
     * it.
     */
    static JSONObject jsonObject;

    /**
     * 是否场景请求
     */
    public static boolean isSceneRequest(Headers headers) {
        // Only the presence of a non-empty "poll" value matters; its content is not checked.
        if (headers == null || TextUtils.isEmpty(headers.get("poll"))) {
            return false;
        }
        return true;
    }

    /**
     * 是否轮询请求
     */
    public static boolean isPollingRequest(Headers headers) {
        if (headers == null || TextUtils.isEmpty(headers.get("retryType"))) {
            return false;
        }
        // A missing or empty header gives false, and "0" gives false. Any other value, such as "1"
        // or "abc", counts as polling.
        return !"0".equals(headers.get("retryType"));
    }

    public static boolean existHost(Headers headers) {
        return !(headers == null || TextUtils.isEmpty(headers.get("Host")));
    }

    public static boolean beHijacked(Headers headers) {
        // True only when headers exist but "rh" is missing or empty; null headers give false.
        return headers != null && TextUtils.isEmpty(headers.get("rh"));
    }

    public static boolean isIpHost(String host) {
        boolean isIpHost = false;
        try {
            Double.parseDouble(host.replace(".", ""));
            isIpHost = true;
        } catch (Exception e) {
        }
        return isIpHost;
    }

    /**
     * The url must be non-null. It qualifies when it contains any mRetryList entry, or contains
     * "login" in any letter case, for example "/v4/User/Login".
     */
    public static boolean isUrlNeedRetry(String url) {
        boolean isNeedRetry = false;
        for (String s : NetworkDeploy.mRetryList) {
            if (url.contains(s)) {
                isNeedRetry = true;
                break;
            }
        }
        if (isNeedRetry || url.toLowerCase().contains("login")) {
            return true;
        }
        return false;
    }

    /**
     * The first configured domain this request has not yet used is returned. Once all are used,
     * the first IP is returned and recorded as NetworkDeploy.useIp, whether or not that IP was
     * already tried. The result is null when both lists give nothing.
     */
    public static String getConfigHost(ZGHttp zgHttp) {
        String retryHost = null;
        for (String host : NetworkDeploy.mDomainList) {
            if (!zgHttp.getUseDomainList().contains(host)) {
                retryHost = host;
                break;
            }
        }
        if (TextUtils.isEmpty(retryHost)) {
            //如果配置域名不可用了，就使用ip链接轮询试试
            if (NetworkDeploy.mIpList.size() > 0) {
                ZGLog.d(TAG, "nextPolling  local ip list：" + NetworkDeploy.mIpList);
                retryHost = NetworkDeploy.mIpList.get(0);
                //更新好用的ip值
                NetworkDeploy.useIp = NetworkDeploy.mIpList.get(0);
            }
        }
        ZGLog.d(TAG, "nextPolling  getConfigHost: " + retryHost);
        return retryHost;
    }

    public static String getRetryIpAdr(ZGHttp zgHttp) {
        String ipAdr = null;
        // New "v4Ips" entries are merged into mIpList through addIpList before choosing. An object
        // without that key, such as the empty fallback, throws JSONException and skips the merge.
        JSONObject dns = refreshDns();
        if (dns != null) {
            try {
                JSONArray ipArray = dns.getJSONArray("v4Ips");
                for (int i = 0; i < ipArray.length(); i++) {
                    String ip = ipArray.getString(i);
                    if (!TextUtils.isEmpty(ip)) {
                        NetworkDeploy.getInstance().addIpList(ip);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //使用第一个没使用过的ip
        for (String ip : NetworkDeploy.mIpList) {
            if (!zgHttp.getUseIpList().contains(ip)) {
                ipAdr = ip;
                break;
            }
        }
        ZGLog.d(TAG, "nextPolling  getRetryIpAdr: " + ipAdr);
        return ipAdr;
    }

    private static JSONObject refreshDns() {
        // Once a result is cached, DNS is not asked again, so later calls reuse that same object.
        if (jsonObject != null) {
            return jsonObject;
        }
        Class<?>[] method_params = new Class[]{};
        Object[] method_values = new Object[]{};
        try {
            Class<?> clazz = Class.forName("com.lannoria.www.sdkcompose.NetConfigHelper");
            Method getInstance = clazz.getMethod("getInstance");
            // getInstance is a static method, so the receiver passed to invoke is ignored.
            Object instance = getInstance.invoke(clazz);
            Method refresh = clazz.getMethod("refreshDns", method_params);
            Object res = refresh.invoke(instance, method_values);
            if (res != null) {
                // The return value is converted with String.valueOf and parsed as JSON. A non-JSON
                // string throws here, is caught below, and leads to the uncached empty result.
                String result = String.valueOf(res);
                jsonObject = new JSONObject(result);
                return jsonObject;
            }
        } catch (Throwable e) {
            ZGLog.e("dns", "error", e);
        }
        //jsonObject为空时，下次会再次刷新dns
        return new JSONObject();
    }

    //http异常上报
    public static void httpErrorReport(final String url) {
        // The reflective lookup and the report are wrapped in a runnable given to
        // ThreadUtils.executeRunnable. Any failure is caught and logged inside that runnable, so
        // none reaches the caller.
        ThreadUtils.executeRunnable(() -> {
            ZGLog.d(TAG, "httpError：" + url);
            Class<?>[] method_params = new Class[]{String.class};
            Object[] method_values = new Object[]{url};
            try {
                Class<?> clazz = Class.forName("com.lannoria.www.sdkcompose.NetConfigHelper");
                Method getInstance = clazz.getMethod("getInstance");
                Object instance = getInstance.invoke(clazz);
                Method report = clazz.getMethod("httpErrorReport", method_params);
                report.invoke(instance, method_values);
            } catch (Throwable e) {
                Log.e("httpErrorReport", "error", e);
            }
        });
    }


    //请求异常上报
    public static void reportAbnormalRespond(final String url, final Map<String, String> headParam,
                                             final byte[] body) {
        ThreadUtils.executeRunnable(() -> {
            // getMethod needs an exact match, so the target must declare (String, Map, byte[]) for
            // the report to be found.
            Class<?>[] method_params = new Class[]{String.class, Map.class, byte[].class};
            Object[] method_values = new Object[]{url, headParam, body};
            try {
                Class<?> clazz = Class.forName("com.lannoria.www.sdkcompose.NetConfigHelper");
                Method getInstance = clazz.getMethod("getInstance");
                Object instance = getInstance.invoke(clazz);
                Method report = clazz.getMethod("reportAbnormalRespond", method_params);
                report.invoke(instance, method_values);
            } catch (Throwable e) {
                Log.e("reportAbnormalRespond", "error", e);
            }
        });
    }


    /**
     * Always false, so callers that check it never get the rolling loop.
     */
    public static boolean isRhRollingLoop() {
        //默认不开启轮询
        return false;
    }

    /**
     * Unlike the reports, this runs on the calling thread. It returns the reflected Boolean, and
     * any non-Boolean result or any Throwable gives false.
     */
    public static boolean isHttpCollect() {
        Class<?>[] method_params = new Class[]{};
        Object[] method_values = new Object[]{};
        try {
            Class<?> clazz = Class.forName("com.lannoria.www.sdkcompose.NetConfigHelper");
            Method getInstance = clazz.getMethod("getInstance");
            Object instance = getInstance.invoke(clazz);
            Method isHttpCollect = clazz.getMethod("isHttpCollect", method_params);
            Object res = isHttpCollect.invoke(instance, method_values);
            if (res instanceof Boolean) {
                return (Boolean) res;
            }
        } catch (Throwable e) {
            Log.e("isHttpCollect", "error", e);
        }
        //默认不开启集采
        return false;
    }

}
