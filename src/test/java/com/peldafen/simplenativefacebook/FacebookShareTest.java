/*
 * Drives the engine's share action end to end under Robolectric and reads the answers the engine
 * receives as event 121. The share action starts PeldaFenFacebookShareActivity; the test builds
 * that screen from the captured intent and feeds it the Facebook dialog's result. A cancelled link
 * share gives code 0, a posted one gives code 1 with the post id, an image share with no Facebook
 * app fails at once, and empty data fails with code 0. Event indexes count every 121 message since
 * the game started, because UnityPlayer messages are cleared only in tearDown.
 */
package com.peldafen.simplenativefacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.internal.NativeProtocol;
import com.lannoria.TestSupport;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.platform.LannoRiaPlatformUnity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {

    @After
    public void tearDown() {
        TestSupport.closeGames();
    }

    /**
     * Shares as the engine does (action 78) and opens the screen that the share asked for.
     */
    private static ActivityController<PeldaFenFacebookShareActivity> share(String data) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        LannoRiaPlatformUnity.action(JNIDefine.SEND_GAME_SHARE, data);
        // started() skips any other started activity and returns the first intent for the share
        // screen's class.
        Intent intent = TestSupport.started(PeldaFenFacebookShareActivity.class.getName());
        return Robolectric.buildActivity(PeldaFenFacebookShareActivity.class, intent).setup();
    }

    /**
     * Shares a link; the screen opens the web share dialog once, which then ends with the given
     * results, or the error.
     */
    private static void shareLinkEndingWith(Bundle results, FacebookException error) {
        ActivityController<PeldaFenFacebookShareActivity> screen = share("{\"link\":\"https://example.com/castle\"}");
        Intent dialog = TestSupport.started(FacebookActivity.class.getName());
        // Takes the screen through pause, stop, restart and resume; the next assertion shows that
        // coming back does not open the dialog a second time.
        screen.pause().stop().restart().start().resume();
        assertNull(TestSupport.started(FacebookActivity.class.getName()));
        // With no error the result is RESULT_OK carrying the results bundle, otherwise
        // RESULT_CANCELED; createProtocolResultIntent builds the reply in the dialog protocol's
        // form, after which the screen must be finishing.
        shadowOf(screen.get()).receiveResult(dialog, error == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                NativeProtocol.createProtocolResultIntent(dialog, results, error));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void shareActionOpensTheScreenAndAnswersEvent121() throws Exception {
        TestSupport.server();
        TestSupport.startGame(null);
        shareLinkEndingWith(null, new FacebookOperationCanceledException());
        // Index 0 is the first share, ended by a cancellation, so its code is 0.
        assertEquals(0, new JSONObject(TestSupport.events(121).get(0)).getInt("code"));
        Bundle posted = new Bundle();
        posted.putString("postId", "post-1");
        shareLinkEndingWith(posted, null);
        // A results bundle with postId "post-1" turns into the message "success post-1" at index
        // 1.
        assertEquals("{\"code\":1,\"msg\":\"success post-1\"}", TestSupport.events(121).get(1));

        // an image file is shared by its bytes; photos need the Facebook app, which this machine
        // has not, so the screen shows no dialog: the share fails and the screen closes
        File image = File.createTempFile("castle", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The data names a real PNG file, a 4 by 4 bitmap written above, rather than a link.
        ActivityController<PeldaFenFacebookShareActivity> photo = share("{\"image\":\"" + image.getPath() + "\"}");
        assertTrue(photo.getIntent().hasExtra("image"));
        // imageBytesCache holds the file's bytes, so its length equals the file's length on disk.
        assertEquals(image.length(), FacebookShareImpl.imageBytesCache.length);
        assertNull(TestSupport.started(FacebookActivity.class.getName()));
        assertEquals("{\"code\":0,\"msg\":\"FAIL\"}", TestSupport.events(121).get(2));
        assertTrue(photo.get().isFinishing());

        // neither a link nor an image file
        LannoRiaPlatformUnity.action(JNIDefine.SEND_GAME_SHARE, "{}");
        // Read straight after the action with no screen built and no looper idle, so the failure
        // for empty data is answered synchronously, as index 3.
        assertEquals(0, new JSONObject(TestSupport.events(121).get(3)).getInt("code"));
    }
}
