/*
 * Holds the changing state of one request, shared by NetworkHttp, the strategy and PollHelper. The
 * url and headers are replaced during retries. The two tried-host lists only grow and are never
 * cleared here, so a reused object would start with hosts already marked as tried.
 */
package com.lannoria.www.library_net.http;

import com.lannoria.www.service.RequestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One request of the SDK: where it goes, what it carries, who hears the answer and which hosts it
 * has already tried.
 */
public class ZGHttp {

    /**
     * There is only one value, so method() always returns ZGMethod.
     */
    public enum Method {ZGMethod}

    private String url;
    private final Method method = Method.ZGMethod;
    /**
     * Not final, because NetworkHttp replaces it with the strategy's headers on each attempt.
     */
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * Starts empty; this class never adds to it.
     */
    private final HashMap<String, Object> urlParams = new HashMap<>();
    private final ZGRequestBody body;
    private final int timeoutSeconds;
    private final RequestApi.RequestCallback callback;
    /**
     * Holds authorities, not full URLs, as added by NetworkHttp.retry.
     */
    private final List<String> useDomainList = new ArrayList<>();
    private final List<String> useIpList = new ArrayList<>();

    /**
     * The body map is wrapped in ZGRequestBody, where NetworkUtils.isUserKey looks for "signKey".
     * A timeout of 0 or less keeps the client's default.
     */
    public ZGHttp(String url, HashMap<String, Object> body, int timeoutSeconds, RequestApi.RequestCallback callback) {
        this.url = url;
        this.body = new ZGRequestBody(body);
        this.timeoutSeconds = timeoutSeconds;
        this.callback = callback;
    }

    public String url() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Method method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public HashMap<String, Object> urlParams() {
        return urlParams;
    }

    public ZGRequestBody body() {
        return body;
    }

    public int timeoutSeconds() {
        return timeoutSeconds;
    }

    public RequestApi.RequestCallback callback() {
        return callback;
    }

    public List<String> getUseDomainList() {
        return useDomainList;
    }

    public List<String> getUseIpList() {
        return useIpList;
    }
}
