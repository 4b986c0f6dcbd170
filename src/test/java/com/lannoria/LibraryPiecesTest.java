/*
 * Checks two helper libraries against a bare Robolectric activity: an encode/decode round trip of
 * a string, and a save, read and clear cycle of one key in one named store, whose steps must run
 * in this order because the final null read relies on the clear. It then checks that
 * buildCommonParams puts the package name under pn and returns null for a null context. Last, it
 * sets a Timer on the shared instance so that cancelTimer has a timer to clear.
 */
package com.lannoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.garnolia.h5.webview.MixH5WebViewUtils;
import com.peldafen.base.Utils;

import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void libraryPiecesOfOtherVersionsWork() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("castle", Utils.decodeToString(Utils.encodeToString("castle")));
        Utils.saveDiskData(activity, "peldafen", "k", "v");
        assertEquals("v", Utils.readDiskData(activity, "peldafen", "k"));
        Utils.clearDiskData(activity, "peldafen", "k");
        assertNull(Utils.readDiskData(activity, "peldafen", "k"));

        assertEquals(activity.getPackageName(), MixH5WebViewUtils.buildCommonParams(activity).get("pn"));
        assertNull(MixH5WebViewUtils.buildCommonParams(null));
        MixH5WebViewUtils.instance.timer = new Timer();
        MixH5WebViewUtils.cancelTimer();
        assertNull(MixH5WebViewUtils.instance.timer);
    }
}
