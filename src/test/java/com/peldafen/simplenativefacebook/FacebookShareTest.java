package com.peldafen.simplenativefacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.peldafen.base.userpayment.State;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    private final List<String> results = new ArrayList<>();

    private final FacebookShareImpl.ShareCallback callback = new FacebookShareImpl.ShareCallback() {
        @Override
        public void success(String msg) {
            results.add(msg);
        }

        @Override
        public void fail(State state) {
            results.add(state.name());
        }
    };

    /**
     * Starts the share as the library does and opens the screen it asked for; the share dialog
     * opens in onStart, once.
     */
    private ActivityController<PeldaFenFacebookShareActivity> open(Runnable start) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        start.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PeldaFenFacebookShareActivity.class, intent).setup();
    }

    private static void sharedOnce(ActivityController<PeldaFenFacebookShareActivity> screen) {
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        screen.pause().stop().restart().start().resume();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void linkIsSharedOnce() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sharedOnce(open(() -> FacebookShareImpl.getInstance().shareLink(game, "https://example.com/castle", callback)));
    }

    @Test
    public void imageOpensTheScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ActivityController<PeldaFenFacebookShareActivity> screen = open(() -> FacebookShareImpl.getInstance().shareImage(game, png.toByteArray(), callback));
        // photos need the Facebook app, which this machine has not: the screen opens with the
        // bytes and shows no dialog
        assertTrue(screen.getIntent().hasExtra("image"));
        assertEquals(png.size(), FacebookShareImpl.imageBytesCache.length);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resultsReachTheCallbackAndCloseTheScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PeldaFenFacebookShareActivity screen = open(() -> FacebookShareImpl.getInstance().shareLink(game, "https://example.com/castle", callback)).get();
        PeldaFenFacebookShareActivity.FacebookShareCallback share = new PeldaFenFacebookShareActivity.FacebookShareCallback(screen);
        share.onSuccess(new Sharer.Result("post-1"));
        share.onCancel();
        share.onError(new FacebookException("offline"));
        assertEquals("[success post-1, CANCEL, FAIL]", results.toString());
        assertTrue(screen.isFinishing());
    }
}
