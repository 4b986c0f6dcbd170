/*
 * Reads JSON from an app asset, and reads or writes whole files as byte arrays. Asset and write
 * failures are swallowed into an empty JSONObject or false, while readFile passes its IOException
 * on to the caller.
 */
package com.melrevo.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class FileUtils {

    /**
     * The asset's text parsed as JSON; an empty object when it is absent or not JSON.
     */
    public static JSONObject getJSONObjectForFile(Context context, String fileName) {
        try {
            // convertStreamToString reads the asset stream fully and closes it before the text is
            // parsed.
            return new JSONObject(BaseUtils.convertStreamToString(context.getAssets().open(fileName)));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    public static byte[] readFile(File file) throws IOException {
        // The buffer is sized from the file's length at the time of the call.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) read += in.read(data, read, data.length - read);
        }
        return data;
    }

    public static boolean writeFile(File file, byte[] data) {
        // FileOutputStream replaces any existing content. try-with-resources closes the file
        // before true is returned.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
