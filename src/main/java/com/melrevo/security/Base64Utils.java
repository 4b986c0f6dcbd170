/*
 * Converts text to and from Base64 without line breaks. encode uses the platform's default charset
 * and gives "" for null; decode gives "" for bad Base64 or an unknown charset name.
 */
package com.melrevo.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {

    public static String encode(String str) {
        return str == null ? "" : Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    public static String decode(String str, String charsetName) {
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), charsetName);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "";
        }
    }
}
