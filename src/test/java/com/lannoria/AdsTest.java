/*
 * Robolectric tests that drive the ad flow through LannoRiaPlatformUnity.action, the way the
 * engine does, and read back the events it reports through TestSupport.events. Each test starts a
 * game activity against the local test server, registers the "reward" place, and lets the main
 * looper run for 600 ms so ads load before the checks. tearDown closes the games.
 */
package com.lannoria;

import static com.lannoria.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.lannoria.basic.GameActivity;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.zgsdk.adcore.AdManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private GameActivity game;

    @Before
    public void setUp() {
        TestSupport.server();
        game = TestSupport.startGame(null).get();
        // Only "reward" is registered here. The last test checks that "native" never appears among
        // the 2039 events.
        LannoRiaPlatformUnity.action(JNIDefine.REGISTER_AD_EVENT, "{\"places\":[\"reward\"]}");
        // Advances the paused main looper by 600 ms so the posted loading work finishes; the later
        // 600 ms wait for reloading relies on the same timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @After
    public void tearDown() {
        TestSupport.closeGames();
    }

    private static JSONObject last(int code) throws Exception {
        // Parses the newest event of the given code as JSON. It fails with an index error when no
        // event of that code was recorded.
        return new JSONObject(events(code).get(events(code).size() - 1));
    }

    private static boolean back(GameActivity game) {
        // Sends a back press to the game activity; the tests use the return value to see whether
        // an open ad took the key.
        return game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void adIsCheckedShownAndClosed() throws Exception {
        assertTrue(events(2039).contains("{\"place\":\"reward\"}"));
        LannoRiaPlatformUnity.action(JNIDefine.CHECK_AD_STATE, "{\"place\":\"reward\"}");
        assertEquals(1, last(145).getInt("ready"));

        LannoRiaPlatformUnity.action(JNIDefine.DISPLAY_AD, "{\"place\":\"reward\"}");
        // No 146 event has arrived yet because the ad stays open until it is closed; the back
        // press then closes it and reports ret 1.
        assertTrue(events(146).isEmpty());
        assertTrue(back(game));
        assertEquals(1, last(146).getInt("ret"));
        // Once the ad is closed, AdManager no longer takes the back key, so false here shows that
        // no ad is left open.
        assertFalse(AdManager.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // a shown ad is loaded again after a while
        LannoRiaPlatformUnity.action(JNIDefine.DISPLAY_AD, "{\"place\":\"reward\"}");
        // Shown again right away, the place reports ret 0 because its ad is not loaded yet; after
        // 600 ms it is ready again.
        assertEquals(0, last(146).getInt("ret"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LannoRiaPlatformUnity.action(JNIDefine.CHECK_AD_STATE, "{\"place\":\"reward\"}");
        assertEquals(1, last(145).getInt("ready"));
    }

    @Test
    public void adShowsWhenAskedFromTheEngineThread() throws Exception {
        // The call is made from a separate thread, as the engine does. The main looper is then
        // idled so that work posted to the main thread runs before the back press.
        Thread engine = new Thread(() -> LannoRiaPlatformUnity.action(JNIDefine.DISPLAY_AD, "{\"place\":\"interstitial\"}"));
        engine.start();
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(back(game));
        assertEquals(1, last(146).getInt("ret"));
    }

    @Test
    public void removeInfoClickAndUnknownPlaces() throws Exception {
        assertEquals("0", LannoRiaPlatformUnity.action(JNIDefine.REMOVE_AD, "{\"place\":\"interstitial\"}"));
        LannoRiaPlatformUnity.action(JNIDefine.DISPLAY_AD, "{\"place\":\"interstitial\"}");
        // REMOVE_AD returns "0" when nothing is shown and "1" after a display. The removal reports
        // ret 2 on the 146 event, which differs from the ret 1 of a back-press close.
        assertEquals("1", LannoRiaPlatformUnity.action(JNIDefine.REMOVE_AD, "{\"place\":\"interstitial\"}"));
        assertEquals(2, last(146).getInt("ret"));
        assertFalse(AdManager.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        assertEquals("1", LannoRiaPlatformUnity.action(JNIDefine.CLICK_NATIVE_JSON_AD, "{\"place\":\"native\"}"));
        assertEquals(1, new JSONObject(LannoRiaPlatformUnity.action(JNIDefine.GET_AD_INFO, "{\"place\":\"native\"}")).getInt("clicks"));

        // Unparsable parameters give a JSON answer with ret 0 instead of an exception. Unknown
        // places answer in the same way, with "0", ready 0 and ret 0.
        assertEquals(0, new JSONObject(LannoRiaPlatformUnity.action(JNIDefine.GET_AD_INFO, "not json")).getInt("ret"));
        assertEquals("0", LannoRiaPlatformUnity.action(JNIDefine.CLICK_NATIVE_JSON_AD, "{\"place\":\"nowhere\"}"));
        LannoRiaPlatformUnity.action(JNIDefine.CHECK_AD_STATE, "{\"place\":\"nowhere\"}");
        assertEquals(0, last(145).getInt("ready"));
        LannoRiaPlatformUnity.action(JNIDefine.DISPLAY_AD, "{bad");
        assertEquals(0, last(146).getInt("ret"));
        assertFalse(events(2039).contains("{\"place\":\"native\"}"));
    }
}
