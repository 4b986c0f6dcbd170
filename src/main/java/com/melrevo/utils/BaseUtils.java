/*
 * Text and file helpers: one reads a whole stream into a String, one pulls the first tag's text
 * out of XML with a regular expression, and one hashes a file with MD5 into lowercase hex.
 */
package com.melrevo.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtils {

    public static String convertStreamToString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            // All bytes are collected first and decoded once with the default charset, so
            // multi-byte characters split across buffer reads stay intact.
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns whatever was read before any IOException, or "" when nothing was read.
        return out.toString();
    }

    /**
     * The text of the first &lt;tag&gt;...&lt;/tag&gt; in the xml, or null.
     */
    public static String parseXmlByTag(String xml, String tag) {
        if (xml == null) return null;
        // The tag goes into the pattern as is. DOTALL with a lazy group matches across lines up to
        // the first closing tag and trims surrounding whitespace. For example, "<a> x
        // </a><a>y</a>" with tag "a" gives "x".
        Matcher m = Pattern.compile("<" + tag + ">\\s*(.*?)\\s*</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Hex MD5 of a file, or "" when it cannot be read.
     */
    public static String md5File2(String path) {
        try (InputStream is = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // %02x keeps leading zeros, so each of the 16 digest bytes gives two digits and the
            // result is 32 characters long.
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
