package com.peldafen.simplenativefacebook;

import android.app.Activity;
import android.content.Context;

import com.lannoria.sharecore.IShare;
import com.lannoria.www.ibase.ICommonCallback;
import com.melrevo.utils.FileUtils;
import com.peldafen.base.userpayment.State;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * The share plug-in of the FaceBook route: shares the content's "link", else the image file that
 * its "image" names, on the Facebook share screen. Code 1 shared, 0 not (with the reason).
 */
public class FacebookShareAdapter implements IShare {

    @Override
    public void share(Context context, JSONObject content, ICommonCallback<String> callback) {
        FacebookShareImpl.ShareCallback result = new FacebookShareImpl.ShareCallback() {
            @Override
            public void success(String msg) {
                callback.onFinished(1, msg);
            }

            @Override
            public void fail(State state) {
                callback.onFinished(0, state.name());
            }
        };
        if (content.has("link")) {
            FacebookShareImpl.getInstance().shareLink((Activity) context, content.optString("link"), result);
            return;
        }
        try {
            FacebookShareImpl.getInstance().shareImage((Activity) context, FileUtils.readFile(new File(content.optString("image"))), result);
        } catch (IOException e) {
            callback.onFinished(0, e.getMessage());
        }
    }
}
