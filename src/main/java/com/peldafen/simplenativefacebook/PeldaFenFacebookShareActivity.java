/*
 * Screen that shows the Facebook share dialog once, for a link given by the "url" extra or for an
 * image whose bytes are held in FacebookShareImpl.imageBytesCache, with the "image" extra only
 * choosing that path. onCreate ties the ShareDialog to a CallbackManager, and onActivityResult
 * passes the dialog's result back through it to FacebookShareCallback. Every outcome, including
 * failing to show a dialog, ends in callByEnd, which reports to the callback held by
 * FacebookShareImpl and closes the screen.
 */
package com.peldafen.simplenativefacebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;
import com.peldafen.base.userpayment.State;

public class PeldaFenFacebookShareActivity extends Activity {
    private Gson gson = new Gson();

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    /**
     * onStart runs again when the screen comes back to the foreground after the dialog; this flag
     * keeps the dialog from being shown a second time.
     */
    private boolean hasShare = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("SimpleUPFacebook", "get facebook return");
        // True when the result belongs to the share callback registered in onCreate; other results
        // are not handled.
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(FacebookLogin.LOG_TAG, "PeldaFenFacebookShareActivity on Create");
        setContentView(ShareLayoutResources.layout.activity_simple_sdk_facebook_share);
        // Created before registerCallback, and onActivityResult depends on it being set.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        FacebookShareCallback facebookShareCallback = new FacebookShareCallback(this);
        shareDialog.registerCallback(callbackManager, facebookShareCallback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(FacebookLogin.LOG_TAG, "PeldaFenFacebookShareActivity on start");
        if (hasShare) {
            Log.i("SimpleUPFacebook", "hasShare is true");
            return;
        }

        hasShare = true;
        String url = this.getIntent().getStringExtra("url");
        if (url != null) {
            Log.i("SimpleUPFacebook", "ready to share url " + url);
            // If the link dialog cannot be shown, control falls through to the failure report
            // below.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent.Builder defaultShareLinkContentBuilder = new ShareLinkContent.Builder();
                defaultShareLinkContentBuilder.setContentUrl(Uri.parse(url));
                ShareLinkContent defaultShareLinkContent = defaultShareLinkContentBuilder.build();
                shareDialog.show(defaultShareLinkContent);
                return;
            }
        } else if (this.getIntent().getStringExtra("image") != null) {
            // The image comes from the static cache, not from the intent; a null cache means
            // failure.
            byte[] bytes = FacebookShareImpl.imageBytesCache;
            if (bytes != null) {
                Log.i("SimpleUPFacebook", "ready to share image " + bytes.length);
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    SharePhoto.Builder sharePhotoBuilder = new SharePhoto.Builder();
                    sharePhotoBuilder.setBitmap(image);
                    SharePhoto photoContent = sharePhotoBuilder.build();
                    SharePhotoContent.Builder sharePhotoContentBuilder = new SharePhotoContent.Builder();
                    sharePhotoContentBuilder.addPhoto(photoContent);
                    SharePhotoContent sharePhotoContent = sharePhotoContentBuilder.build();
                    shareDialog.show(sharePhotoContent);
                    return;
                }
            }
        }
        // No dialog could be shown: the share fails and the screen closes.
        callByEnd(State.FAIL);
    }

    private void callByEnd(String msg) {
        // Success passes the post id prefixed with "success ", for example "success 123", or
        // "success null" when there is no id.
        FacebookShareImpl.getInstance().getCallback().success("success " + msg);
        Log.i(FacebookLogin.LOG_TAG, "PeldaFenFacebookShareActivity finish");
        finish();
    }

    private void callByEnd(State state) {
        FacebookShareImpl.getInstance().getCallback().fail(state);
        Log.i(FacebookLogin.LOG_TAG, "PeldaFenFacebookShareActivity finish");
        finish();
    }

    /**
     * Ends the screen with the share's outcome.
     */
    static class FacebookShareCallback implements FacebookCallback<Sharer.Result> {
        /**
         * Holds the screen so each outcome can report and close it.
         */
        private final PeldaFenFacebookShareActivity activity;

        FacebookShareCallback(PeldaFenFacebookShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            // String.valueOf turns a null post id into "null" instead of throwing.
            activity.callByEnd(String.valueOf(result.getPostId()));
        }

        @Override
        public void onCancel() {
            activity.callByEnd(State.CANCEL);
        }

        @Override
        public void onError(FacebookException error) {
            Log.e(FacebookLogin.LOG_TAG, "share failed", error);
            activity.callByEnd(State.FAIL);
        }
    }
}
