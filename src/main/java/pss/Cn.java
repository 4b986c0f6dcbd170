package pss;

import com.melrevo.security.JniProxyUtils;

/**
 * The v4 protocol's body encoding (EAN 2): exclusive-or with the common key made from the request
 * key, so the same call encodes and decodes.
 */
public class Cn {

    public static byte[] doComEnc(byte[] data, String key) {
        if (data == null || key == null) return data;
        byte[] k = JniProxyUtils.getValue(key.getBytes());
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    /**
     * The Java encoding keeps no state, so there is nothing to prepare.
     */
    public static void initZGCommon() {
    }
}
