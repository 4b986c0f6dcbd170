/*
 * Static helpers: a non-empty check, Base64 decode and encode of UTF-8 text, SharedPreferences
 * read, write and remove by file name and key, and a fixed version string. Each preferences helper
 * opens the named file in private mode through the given Activity. A value saved under a file and
 * key is what the read and clear helpers later see.
 */
package com.peldafen.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class Utils {

    /**
     * False for null and "", and true for any string of one or more characters, including
     * whitespace.
     */
    public static boolean notNull(String str){
        return str != null && str.length() > 0;
    }

    public static String decodeToString(String source) {
        String dest = "";
        try {
            byte[] bytes = source.getBytes("UTF-8");
            // Malformed Base64 makes decode throw IllegalArgumentException, which is not caught
            // here. Only the encoding exception leads to the "" result.
            byte[] decoded = Base64.decode(bytes,Base64.DEFAULT);
            // The decoded bytes are turned into text with the platform default charset.
            dest = new String(decoded);
        }
        catch (UnsupportedEncodingException encodingException){
            encodingException.printStackTrace();
        }
        return dest;
    }

    public static byte [] decodeToByte(String source){

        try {
            byte[] bytes = source.getBytes("UTF-8");
            return Base64.decode(bytes, Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException encodingException){
            encodingException.printStackTrace();
        }

        return null;
    }

    public static String encodeToString(String source) {
        String dest = "";
        try {
            byte[] bytes = source.getBytes("UTF-8");
            // DEFAULT wraps long output and ends it with a newline, so "hi" encodes to "aGk="
            // followed by "\n".
            dest = Base64.encodeToString(bytes, Base64.DEFAULT);


        }
        catch (UnsupportedEncodingException encodingException){
            encodingException.printStackTrace();
        }
        return dest;
    }

    /**
     * Returns null, never "", when the key is absent or holds an empty string.
     */
    public static String readDiskData(Activity activity, String fileName,String key){

        SharedPreferences settings = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String info = settings.getString(key, "");
        if(info != null && info.length() > 0){
            Log.i("peldafen","read data from local " + fileName + " " + key +" " + info);
            return info;
        }
        return null;

    }

    public static void saveDiskData(Activity activity, String fileName,String key, String data){
        SharedPreferences settings = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();


        editor.putString(key, data);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a readDiskData right after it sees the new value.
        editor.apply();
        Log.i("peldafen","save data to " + fileName + " " + key);

    }

    public static void clearDiskData(Activity activity, String fileName,String key){
        SharedPreferences settings = activity.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();


        // Removing an absent key is not an error, and the apply and log still run.
        editor.remove(key);
        editor.apply();
        Log.i("peldafen","clear data to " + fileName + " " + key);

    }

    public static String getBaseVersion() {
        return "0.3.68";
    }
}
