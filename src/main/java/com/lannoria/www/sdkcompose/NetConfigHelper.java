/*
 * Collects network helpers for the SDK's networking layer. They resolve the configured host to
 * IPv4 addresses, rewrite the request, report and upload hosts when a new host arrives, and
 * schedule a delayed domain-list refresh. They also turn a URL, its headers and a response body
 * into a text file under the cache directory. updateHost and updateDomain are driven by
 * SDKEventBusDispatcher on "host_change" and platform-login events. upLoadText hands prepared
 * items to DnsUploadManager.
 */
package com.lannoria.www.sdkcompose;

import android.net.Uri;
import android.text.TextUtils;

import com.lannoria.fecore.function.dnsUpload.DnsUploadManager;
import com.lannoria.fecore.function.dnsUpload.IUploadCallback;
import com.lannoria.fecore.function.dnsUpload.UploadBean;
import com.lannoria.fecore.function.dnsUpload.ZGUploadErrorCode;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.config.ZGSDKBaseInfo;
import com.lannoria.www.library_net.NetworkUtils;
import com.lannoria.www.library_net.http.implement.forkok.strategy.PollHelper;
import com.lannoria.www.service.RequestApi;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.FileUtils;
import com.melrevo.utils.ThreadUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 这个类采用单例写法，不需要启动
 */
public class NetConfigHelper {

    public static final String TAG = "NetEx";
    private final static String SPARE_TAG = "============================";

    private static class InnerClass {
        private final static NetConfigHelper ins = new NetConfigHelper();

    }

    static ArrayList<String> hadReportedHttpErrorUrl = new ArrayList<>();
    static ArrayList<String> hadReportAbnormalUrl = new ArrayList<>();

    private NetConfigHelper() {

    }

    public static NetConfigHelper getInstance() {
        return NetConfigHelper.InnerClass.ins;
    }

    public Boolean isRhRollingLoop() {
        return false;
    }

    public Boolean isHttpCollect() {
        return false;
    }

    /**
     * The configured host's IPv4 addresses (with its port, if it names one) as {"v4Ips":[...]}.
     */
    public String refreshDns() {
        JSONArray ips = new JSONArray();
        Uri uri = Uri.parse(ZGBaseConfig.getBaseInfo().getHost().contains("://") ? ZGBaseConfig.getBaseInfo().getHost() : "https://" + ZGBaseConfig.getBaseInfo().getHost());
        try {
            // getAllByName does a blocking lookup. Any failure is logged and leaves the array
            // empty, giving {"v4Ips":[]}.
            for (InetAddress address : InetAddress.getAllByName(uri.getHost())) {
                if (address instanceof Inet4Address) ips.put(address.getHostAddress() + (uri.getPort() > 0 ? ":" + uri.getPort() : ""));
            }
        } catch (Exception e) {
            ZGLog.d(TAG, "dns failed: " + e.getMessage());
        }
        return "{\"v4Ips\":" + ips + "}";
    }

    public void httpErrorReport(String url) {

    }


    public void reportAbnormalRespond(String url, Map<String, String> headerMap, byte[] respondData) {

    }


    protected void updateDomain() {
        // The domain list is refreshed on a worker thread 15000 ms after the call, with a null
        // argument.
        ThreadUtils.runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                RequestApi.getInstance().updateDomainList(null);

            }
        }, 15000);
    }

    /**
     * @param host 例如 "api.sample.example"，或者 203.0.113.43
     */
    protected void updateHost(String host) {
        ZGLog.d("SDK_POLL", "updateHost host:" + host);
        // A null or empty host leaves the configuration unchanged.
        if (!TextUtils.isEmpty(host)) {
            ZGSDKBaseInfo baseInfo = ZGBaseConfig.getBaseInfo();
            // For a domain, everything up to and including the first dot is cut off and the rest
            // becomes the base. "api.sample.example" gives i.sample.example, report.sample.example
            // and upload.sample.example. A host with no dot is used whole. An IP is stored as the
            // host only, and the report and upload hosts keep their old values.
            if (!PollHelper.isIpHost(host)) {
                String fixHost = host.substring(host.indexOf(".") + 1);
                baseInfo.setHost("i." + fixHost);
                baseInfo.setReportHost("report." + fixHost);
                baseInfo.setUploadHost("upload." + fixHost);
            } else {
                baseInfo.setHost(host);
            }
        }


    }

    public static void upLoadText(List<UploadBean> list) {
        // Items are sent with type "2". Progress is ignored and the outcome is only logged, so the
        // caller learns nothing back.
        DnsUploadManager.getInstance().multiMediaFileWithService(list, "2", new IUploadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinished(Object response) {
                ZGLog.d(TAG, "upload succeed!");
            }

            @Override
            public void onError(ZGUploadErrorCode code, String message) {
                ZGLog.d(TAG, "upload failed, code:" + code + " data:" + message);
            }
        });

    }

    private static JSONObject buildReportParams(File text) {
        JSONObject paramsJsonData = null;
        try {
            paramsJsonData = new JSONObject();
            paramsJsonData.put("type", "text");
            paramsJsonData.put("uri", Uri.fromFile(text).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paramsJsonData;
    }

    private static File saveData2File(String url, Map<String, String> headerMap, byte[] respondData) {
        // Files go into a zgReport folder under the app cache directory, named by the current
        // millis plus 8 random characters. The method returns null when the write fails.
        File destDir = new File(ZGSDK.getInstance().getContext().getCacheDir(), "zgReport");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File destFile = new File(destDir, System.currentTimeMillis() + "_" + NetworkUtils.getRandomString(8) + ".txt");
        if (FileUtils.writeFile(destFile, formReportData(url, headerMap, respondData).getBytes())) {
            return destFile;
        }

        return null;

    }

    /**
     * The layout is the URL line, a separator of '=' characters, one key:value line per header,
     * another separator, then the body decoded with the platform default charset. A null map or
     * body leaves that section empty, and a null header value prints as "null".
     */
    private static String formReportData(String url, Map<String, String> headerMap, byte[] respondData) {
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("\n");
        builder.append(SPARE_TAG).append("\n");

        if (headerMap != null) {
            Set<String> stringSet = headerMap.keySet();
            for (String key : stringSet) {
                builder.append(key).append(":").append("" + headerMap.get(key)).append("\n");
            }
        }

        builder.append(SPARE_TAG).append("\n");

        if (respondData != null) {
            builder.append(new String(respondData));
        }

        return builder.toString();
    }

}
