/*
 * A proxy host and port as plain mutable fields; the host is null and the port 0 until set.
 */
package com.lannoria.www.library_net.socket.implement.java.webproxy.util;

public class WProxyAddress {

    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
