package com.peldafen.simplenativefacebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.peldafen.base.userpayment.State;

/**
 * Starts the Facebook share screen for a link or for image bytes and keeps the callback that the
 * screen reports to.
 */
public class FacebookShareImpl {

    public interface ShareCallback {
        void success(String msg);

        void fail(State state);
    }

    /**
     * The image being shared; the screen reads it here, as bytes are too large for an intent.
     */
    public static byte[] imageBytesCache;

    private ShareCallback callback;

    private FacebookShareImpl() {
    }

    private static class InnerClass {
        private static final FacebookShareImpl ins = new FacebookShareImpl();
    }

    public static FacebookShareImpl getInstance() {
        return InnerClass.ins;
    }

    public ShareCallback getCallback() {
        return callback;
    }

    public void shareLink(Activity activity, String url, ShareCallback callback) {
        start(activity, new Intent().putExtra("url", url), callback);
    }

    public void shareImage(Activity activity, byte[] image, ShareCallback callback) {
        imageBytesCache = image;
        start(activity, new Intent().putExtra("image", "imageBytesCache"), callback);
    }

    private void start(Activity activity, Intent intent, ShareCallback callback) {
        this.callback = callback;
        if (!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(activity.getApplicationContext());
        activity.startActivity(intent.setClass(activity, PeldaFenFacebookShareActivity.class));
    }
}
