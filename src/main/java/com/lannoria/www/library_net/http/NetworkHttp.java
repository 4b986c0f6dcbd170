/*
 * Runs each request on a pooled thread. execute asks the v4 strategy for the headers, URL params,
 * body and URL. It posts the body as octet-stream and decodes the answer through strategyRespond.
 * The JSON or an error then goes to finish, which calls back on the main thread. An IOException
 * goes to retry, which records the failed host, picks another from PollHelper and runs execute
 * again on the same thread. So one request may be sent several times but still gets one callback.
 */
package com.lannoria.www.library_net.http;

import android.text.TextUtils;

import com.lannoria.www.library_net.NetworkDeploy;
import com.lannoria.www.library_net.NetworkManager;
import com.lannoria.www.library_net.NetworkUtils;
import com.lannoria.www.library_net.http.implement.forkok.strategy.PollHelper;
import com.lannoria.www.library_net.http.strategy.v4.ZGV4HttpStrategy;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Sends a request over HTTP, shaped by the v4 strategy; a host that cannot be reached gives way to
 * the next configured domain, then to the backup ips.
 */
public class NetworkHttp {

    /**
     * One shared client; a request with its own timeout gets a derived client through newBuilder.
     */
    private final OkHttpClient client = new OkHttpClient();
    /**
     * A cached pool gives each blocking call a thread of its own, so a slow host does not hold up
     * other requests.
     */
    private final ExecutorService requests = Executors.newCachedThreadPool();

    private NetworkHttp() {
    }

    private static class InnerClass {
        private static final NetworkHttp ins = new NetworkHttp();
    }

    public static NetworkHttp getInstance() {
        return InnerClass.ins;
    }

    public void doRequest(ZGHttp zgHttp) {
        requests.execute(() -> execute(zgHttp));
    }

    private void execute(ZGHttp zgHttp) {
        ZGV4HttpStrategy strategy = ZGV4HttpStrategy.getInstance();
        // The headers are replaced before the URL params, body and URL are built, so those
        // strategy steps see the new headers.
        zgHttp.setHeaders(strategy.assembleStrategyHeader(zgHttp));
        HashMap<String, Object> urlParams = strategy.assembleStrategyUrlParams(zgHttp);
        // A null body is sent as zero bytes.
        byte[] body = (byte[]) strategy.strategyBody(zgHttp);
        String url = strategy.strategyUrl(zgHttp) + "?" + NetworkUtils.map2UrlParam(urlParams);
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), body == null ? new byte[0] : body));
        for (Map.Entry<String, String> e : zgHttp.headers().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        // A timeout of 0 or less keeps the shared client and its default timeouts.
        OkHttpClient http = zgHttp.timeoutSeconds() > 0
                ? client.newBuilder().callTimeout(zgHttp.timeoutSeconds(), TimeUnit.SECONDS).build() : client;
        try (Response response = http.newCall(builder.build()).execute()) {
            // A non-2xx status is reported with its raw body and ends as "http " plus the code,
            // with no retry; only an IOException leads to a retry.
            if (!response.isSuccessful()) {
                PollHelper.reportAbnormalRespond(url, zgHttp.headers(), response.body().bytes());
                finish(zgHttp, null, "http " + response.code());
                return;
            }
            byte[] plain = (byte[]) strategy.strategyRespond(response.body().bytes(), zgHttp);
            // A null from strategyRespond ends as "bad respond"; a JSON parse error falls to the
            // generic catch below.
            finish(zgHttp, plain == null ? null : new JSONObject(new String(plain, "UTF-8")), "bad respond");
        } catch (IOException e) {
            // The failing host's URL is reported before another host is tried.
            PollHelper.httpErrorReport(zgHttp.url());
            // retry returns true only after it has run the next attempt itself, so finish is left
            // to that attempt.
            if (!retry(zgHttp)) finish(zgHttp, null, e.getMessage());
        } catch (Exception e) {
            // Strategy and parse errors end here at once, without trying another host.
            finish(zgHttp, null, e.getMessage());
        }
    }

    /**
     * Moves the request to a host it has not tried yet; false when none is left.
     */
    private boolean retry(ZGHttp zgHttp) {
        // The current authority goes into the ip list or the domain list, depending on whether it
        // is a configured ip.
        String current = NetworkDeploy.authority(zgHttp.url());
        if (NetworkDeploy.mIpList.contains(current)) {
            zgHttp.getUseIpList().add(current);
        } else {
            zgHttp.getUseDomainList().add(current);
        }
        String next = PollHelper.getConfigHost(zgHttp);
        // A config host that is empty or was already tried as an ip gives way to a retry ip.
        // PollHelper gets the request, so it can see the tried lists.
        if (TextUtils.isEmpty(next) || zgHttp.getUseIpList().contains(next)) {
            next = PollHelper.getRetryIpAdr(zgHttp);
        }
        // With no host left the chain ends, and the caller reports the IOException's message.
        if (TextUtils.isEmpty(next)) {
            return false;
        }
        ZGLog.d(NetworkManager.TAG, "retry " + zgHttp.url() + " on " + next);
        zgHttp.setUrl(zgHttp.url().replaceFirst(java.util.regex.Pattern.quote(current), next));
        // The old time header is dropped before execute builds the headers again for the new
        // attempt.
        zgHttp.headers().remove("time");
        // Each further host adds one nested execute on the same worker thread.
        execute(zgHttp);
        return true;
    }

    private void finish(ZGHttp zgHttp, JSONObject result, String error) {
        // Without a callback the result is dropped.
        if (zgHttp.callback() == null) return;
        // The callback runs on the main thread, so it may touch the UI.
        ThreadUtils.runOnMainThread(() -> {
            if (result != null) {
                zgHttp.callback().onFinished(result);
            } else {
                zgHttp.callback().onError(error);
            }
        });
    }
}
