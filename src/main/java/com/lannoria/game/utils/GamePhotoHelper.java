/*
 * pickPhoto opens the system picker and records whether the pick is for the icon; the screen must
 * pass its activity result to onActivityResult here, which copies the image into the cache and
 * stores its path; updateUserIcon then uploads that copy. The uploadImg flag and the last path are
 * static state shared across these calls.
 */
package com.lannoria.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Picks a photo from the gallery for the game, and uploads it as the user's icon when asked to.
 */
public class GamePhotoHelper {

    public static final int REQUEST_PICK_PHOTO = 0x6B1;

    /**
     * True while the pick is for the user icon.
     */
    public static boolean uploadImg;

    /**
     * Set only after a successful copy; updateUserIcon reads it, so it needs an earlier successful
     * pick.
     */
    private static String lastPath;

    public static void pickPhoto(Activity activity, boolean forUserIcon) {
        uploadImg = forUserIcon;
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * Code 1 with the copied image's path, 0 when the pick was cancelled, -1 when it cannot be read.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ICommonCallback<String> callback) {
        // Results for other request codes are left alone and the callback is not called.
        if (requestCode != REQUEST_PICK_PHOTO) return;
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            uploadImg = false;
            callback.onFinished(0, "cancel");
            return;
        }
        Uri uri = data.getData();
        // Every pick overwrites the same cache file, so only the latest picked photo is kept.
        File dest = new File(activity.getCacheDir(), "game_photo.jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            uploadImg = false;
            callback.onFinished(-1, String.valueOf(e.getMessage()));
            return;
        }
        lastPath = dest.getAbsolutePath();
        callback.onFinished(1, lastPath);
    }

    /**
     * Uploads the picked photo as the user icon; the engine hears the result as event 2026.
     */
    public static void updateUserIcon(Activity activity) {
        // Cleared first, so the flag is false whatever the upload's outcome.
        uploadImg = false;
        File file = new File(lastPath);
        byte[] bytes;
        try {
            bytes = FileUtils.readFile(file);
        } catch (Exception e) {
            JNIEvent.onEvent(JNIEvent.RESULT_UPLOAD_USER_ICON, new ZGJsonBuilder().addRet(0).addMsg(String.valueOf(e.getMessage())).build().toString());
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The file is sent whole as one Base64 string without line breaks.
        params.put("icon", Base64.encodeToString(bytes, Base64.NO_WRAP));
        RequestApi.getInstance().commonRequest(RequestApi.Api("upload/userIcon", Api.ApiType.UPLOAD), params, new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                // The server's JSON is passed to the engine as it is; errors are wrapped as ret 0
                // with their message.
                JNIEvent.onEvent(JNIEvent.RESULT_UPLOAD_USER_ICON, result.toString());
            }

            @Override
            public void onError(String msg) {
                JNIEvent.onEvent(JNIEvent.RESULT_UPLOAD_USER_ICON, new ZGJsonBuilder().addRet(0).addMsg(msg).build().toString());
            }
        });
    }
}
