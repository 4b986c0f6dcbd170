package com.lannoria.www.library_net;

import com.lannoria.www.library_net.http.ZGHttp;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtils {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * The given headers (or none) with the request time, which is also the body key.
     */
    public static HashMap<String, String> buildHeader(HashMap<String, String> headers) {
        HashMap<String, String> header = headers == null ? new HashMap<>() : new HashMap<>(headers);
        if (!header.containsKey("time")) {
            header.put("time", String.valueOf(System.currentTimeMillis()));
        }
        return header;
    }

    /**
     * A request is keyed by the user's own key when its body carries "signKey".
     */
    public static boolean isUserKey(ZGHttp zgHttp) {
        return zgHttp.body() != null && zgHttp.body().getBody() instanceof HashMap
                && ((HashMap<?, ?>) zgHttp.body().getBody()).containsKey("signKey");
    }

    public static String map2UrlParam(HashMap<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }

    public static String getRandomString(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }

    /**
     * The common key of the protocol: the MD5 digest of the given key bytes.
     */
    public static byte[] generateCommonKey(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return data;
        }
    }
}
