/*
 * Sets up and routes the SDK's network traffic as one process-wide instance. init stores the
 * context and installs a default cookie handler. It then passes the host and IP strings to
 * NetworkDeploy, prepares the V4 request strategy and records whether sockets are allowed.
 * initSocketDeploy picks a random proxy address from a deploy JSON object and starts
 * NetworkSocket, gated by that same flag, so init should run first. sendMsg then sends each
 * request over the socket queue when the socket is marked usable and connected, and over HTTP
 * otherwise.
 */
package com.lannoria.www.library_net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.www.library_net.http.NetworkHttp;
import com.lannoria.www.library_net.http.ZGHttp;
import com.lannoria.www.library_net.http.strategy.v4.ZGV4HttpStrategy;
import com.lannoria.www.library_net.socket.NetworkSocket;
import com.lannoria.www.library_net.socket.implement.java.webproxy.util.WProxyAddress;
import com.melrevo.log.ZGLog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {

    public static final String TAG = "SDK_NETWORK";

    private Context mContext;
    /**
     * Only changed through setIsSocketAvailable; sendMsg needs both this flag and a live socket
     * connection before it uses the socket path.
     */
    private boolean isSocketAvailable = false;
    private boolean isForceSocket = false;
    /**
     * Defaults to true, so initSocketConnection is not blocked if it runs before init has set the
     * real value.
     */
    private boolean isSocket = true;

    private NetworkManager() {

    }

    public static synchronized NetworkManager getInstance() {
        return Container.sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context, String host, String ip, boolean isSocket) {
        mContext = context;
        initCookieConfig();
        initNetworkDeploy(host, ip);
        ZGV4HttpStrategy.getInstance().prepare();
        // Assigned after the strategy is prepared, so only socket setup that starts after init
        // returns sees the caller's choice.
        this.isSocket = isSocket;
    }

    /**
     * A non-empty "wlist" always wins over "plist". For example, plist with 3 entries and wlist
     * with 2 gives a random pick among the 2. An empty wlist gives a pick among the 3, and both
     * empty returns without touching the socket.
     */
    public void initSocketDeploy(JSONObject deploy) {
        ArrayList<WProxyAddress> pList = parseObj(deploy, "plist");
        if (pList == null || pList.size() <= 0) {
            pList = null;
        }
        ArrayList<WProxyAddress> wList = parseObj(deploy, "wlist");
        if (wList != null && wList.size() > 0) {
            pList = wList;
        }
        if (pList == null || pList.size() == 0) {
            return;
        }
        Random random = new Random();
        // nextInt gives an index in [0, size), so every entry in the chosen list can be picked and
        // none is out of range.
        int n = random.nextInt(pList.size());
        Log.i(TAG, "socket init");
        initSocketConnection(pList.get(n).getHost(), pList.get(n).getPort());
    }

    /**
     * Returns null when the key is missing or the array is empty. Entries that throw JSONException
     * are skipped. Missing fields become "" and port 0 through the opt defaults, which
     * initSocketConnection later rejects.
     */
    private ArrayList<WProxyAddress> parseObj(JSONObject deploy, String key) {
        JSONArray array = deploy.optJSONArray(key);
        if (array == null || array.length() == 0) {
            return null;
        }
        ZGLog.d(NetworkManager.TAG, "Socket address list(" + key + "):" + deploy);
        ArrayList<WProxyAddress> wProxyAddressList = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                WProxyAddress addr = new WProxyAddress();
                JSONObject obj = (JSONObject) array.get(i);
                addr.setHost(obj.optString("host"));
                addr.setPort(obj.optInt("port"));
                wProxyAddressList.add(addr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return wProxyAddressList;
    }

    /**
     * The disabled check comes first, so a valid address is still ignored when sockets were turned
     * off in init.
     */
    public void initSocketConnection(String host, int port) {
        if (!isSocket) {
            Log.w(TAG, "socket 已关闭");
        } else if (TextUtils.isEmpty(host) || port <= 0) {
            Log.w(TAG, "socket is null");
        } else {
            NetworkSocket.getInstance().init(host, port);
        }
    }

    /**
     * A null request is dropped with a log line and never reaches either transport.
     */
    public void sendMsg(ZGHttp zgHttp) {
        if (zgHttp == null) {
            Log.d(TAG, "sendMsg zgHttp isnull");
            return;
        }
        ZGLog.d(TAG, "sendMsg zgHttp isSocketAvailable:" + isSocketAvailable + " socketConnect:" +
                NetworkSocket.getInstance().socketConnect());
        if (isSocketAvailable && NetworkSocket.getInstance().socketConnect()) {
            socket(zgHttp);
        } else {
            http(zgHttp);
        }
    }

    private void http(ZGHttp zgHttp) {
        NetworkHttp.getInstance().doRequest(zgHttp);
    }

    protected void socket(ZGHttp zgHttp) {
        NetworkSocket.getInstance().addReq(zgHttp);
    }

    public boolean isSocketAvailable() {
        return isSocketAvailable;
    }

    public void setIsSocketAvailable(boolean isSocketAvailable) {
        this.isSocketAvailable = isSocketAvailable;
    }

    public boolean isForceSocket() {
        return isForceSocket;
    }

    public void setForceSocket(boolean forceSocket) {
        isForceSocket = forceSocket;
    }

    /**
     * The holder class creates the instance the first time getInstance reads it, and class
     * initialization runs only once.
     */
    private static class Container {
        private static final NetworkManager sInstance = new NetworkManager();
    }

    private void initCookieConfig() {
        CookieManager cm = new CookieManager();
        // The handler is installed as the JVM-wide default and accepts every cookie, so it affects
        // any connection that consults the default CookieHandler.
        cm.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cm);
    }


    public void notifyUpdateUrl(String hostEvent) {
        LiveEventBus.get("host_change").post(hostEvent);
    }


    /**
     * Each list is updated only when its string is non-empty, so passing "" or null leaves the
     * existing deploy lists unchanged.
     */
    public void initNetworkDeploy(String host, String ip) {
        if (!TextUtils.isEmpty(host)) {
            NetworkDeploy.getInstance().doDomainList(host);
        }
        if (!TextUtils.isEmpty(ip)) {
            NetworkDeploy.getInstance().doIpList(ip);
        }
    }
}
