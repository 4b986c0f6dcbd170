/*
 * Opens a socket on a background thread and reports whether it is up. addReq does not use the
 * socket; it passes requests straight to NetworkHttp, so requests go out whether or not the socket
 * is connected.
 */
package com.lannoria.www.library_net.socket;

import com.lannoria.www.library_net.http.NetworkHttp;
import com.lannoria.www.library_net.http.ZGHttp;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The long connection to the socket proxy. Requests given to it go out over HTTP, the one transport
 * that the v4 protocol defines here.
 */
public class NetworkSocket {

    /**
     * Volatile, so socketConnect on other threads sees the socket set by the connect thread.
     */
    private volatile Socket socket;

    private NetworkSocket() {
    }

    private static class InnerClass {
        private static final NetworkSocket ins = new NetworkSocket();
    }

    public static NetworkSocket getInstance() {
        return InnerClass.ins;
    }

    public void init(String host, int port) {
        ThreadUtils.executeRunnable(() -> {
            try {
                Socket s = new Socket();
                // The connect times out after 10 seconds; on failure the field keeps its old value
                // and only a log line is written.
                s.connect(new InetSocketAddress(host, port), 10000);
                // Set only after connect succeeds, so the field never holds an unconnected socket.
                socket = s;
            } catch (Exception e) {
                ZGLog.e("SDK_SOCKET", "connect failed: " + e.getMessage());
            }
        });
    }

    public boolean socketConnect() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void addReq(ZGHttp zgHttp) {
        NetworkHttp.getInstance().doRequest(zgHttp);
    }
}
