/*
 * Checks how the game screen starts up, how it answers numbered engine actions, and which events
 * it passes to the engine for lifecycle changes, bus posts, photo picks and window changes. Engine
 * output is read through TestSupport.events. Before each test, setUp empties UnityPlayer.messages
 * and turns EngineConfig.CanNotify back on, so every test starts with no recorded messages and
 * with events allowed. The start-up test writes to shared static config (game id, channel, user
 * info), so it sets those values back at its end.
 */
package com.lannoria;

import static com.lannoria.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.basic.GameActivity;
import com.lannoria.game.enginejni.EngineConfig;
import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.game.utils.GamePhotoHelper;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    @Before
    public void setUp() {
        TestSupport.server();
        UnityPlayer.messages.clear();
        EngineConfig.CanNotify = true;
    }

    @After
    public void tearDown() {
        TestSupport.closeGames();
    }

    @Test
    public void gameScreenStartsWithTheIntentOverrides() throws Exception {
        List<Object> inits = new ArrayList<>();
        // Collects every post on ZGSDK_init so the test can check that starting the screen sent
        // one.
        LiveEventBus.get("ZGSDK_init").observeForever(inits::add);
        Bundle extras = new Bundle();
        extras.putInt("game_id", 777);
        extras.putInt("game_version", 12);
        extras.putString("game_channel", "9.9");
        extras.putString("user_json", "{\"userId\":\"u1\",\"key\":\"k\",\"time\":\"1\",\"mobile\":\"0\"}");
        extras.putBoolean("fromGameCenter", true);
        // The extras override the game id, version, channel and user, and mark the launch as
        // coming from the game center.
        ActivityController<GameActivity> game = TestSupport.startGame(new Intent().putExtras(extras));

        // Start-up adds orientation and login_orientation to a launch intent that had neither.
        assertTrue(game.getIntent().hasExtra("orientation"));
        assertTrue(game.getIntent().hasExtra("login_orientation"));
        assertEquals(777, ZGBaseConfig.getGameInfo().getGameId());
        assertEquals(12, ZGBaseConfig.getGameInfo().getGameVersion());
        assertEquals("9.9", ZGBaseConfig.getChannel());
        assertEquals("u1", ZGSDKBase.getInstance().getUserInfo().getUserId());
        assertTrue(ZGBaseConfig.getSdkExtInfo().isFromGameCenter());
        assertFalse(inits.isEmpty());
        // The decor view is left in immersive sticky mode.
        int flags = game.get().getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        // A dialog is showing at start and is gone after 2.1 s of main-looper time.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 0 and empty extras keep what is set; a bad user_json changes nothing
        Bundle keep = new Bundle();
        keep.putInt("game_id", 0);
        keep.putString("game_channel", "");
        keep.putString("user_json", "{bad");
        TestSupport.startGame(new Intent().putExtras(keep));
        assertEquals(777, ZGBaseConfig.getGameInfo().getGameId());
        assertEquals("9.9", ZGBaseConfig.getChannel());
        assertEquals("u1", ZGSDKBase.getInstance().getUserInfo().getUserId());
        // The second launch has no fromGameCenter extra, and that clears the flag.
        assertFalse(ZGBaseConfig.getSdkExtInfo().isFromGameCenter());
        // Sets the shared config to game id 10086, channel 1001.0 and no user, for the tests that
        // follow.
        ZGBaseConfig.getGameInfo().setGameId(10086);
        ZGBaseConfig.setChannel("1001.0");
        ZGSDKBase.getInstance().clearUserInfo();
    }

    @Test
    public void deviceAndPlatformActionsAnswerTheEngine() throws Exception {
        GameActivity activity = TestSupport.startGame(null).get();
        // Action 100 returns the device model, and action 20 returns the API level prefixed by
        // android.
        assertEquals(Build.MODEL, LannoRiaPlatformUnity.action(100, ""));
        assertEquals("android" + Build.VERSION.SDK_INT, LannoRiaPlatformUnity.action(20, ""));
        assertTrue(new JSONObject(LannoRiaPlatformUnity.action(84, "")).has("totalRunMemory"));
        // Actions 9 and 101 return the same digits, the first bare and the second dotted.
        assertEquals("104032", LannoRiaPlatformUnity.action(9, ""));
        assertEquals("1.04.032", LannoRiaPlatformUnity.action(101, ""));
        assertEquals(activity.getPackageName(), LannoRiaPlatformUnity.action(103, ""));
        assertEquals("304600", LannoRiaPlatformUnity.action(102, ""));
        assertTrue(new JSONObject(LannoRiaPlatformUnity.action(148, "")).has("data"));

        // Action 1 copies text, action 191 reads it back, and action 192 empties it.
        LannoRiaPlatformUnity.action(1, "copied");
        assertEquals("copied", LannoRiaPlatformUnity.action(191, ""));
        LannoRiaPlatformUnity.action(192, "");
        assertEquals("", LannoRiaPlatformUnity.action(191, ""));

        // Action 12 starts an ACTION_VIEW intent for the URL it is given.
        LannoRiaPlatformUnity.action(12, "http://127.0.0.1/page");
        assertEquals(Uri.parse("http://127.0.0.1/page"), TestSupport.started(Intent.ACTION_VIEW).getData());

        // Action 104 measures the given path, here the cache directory, as a number that is not
        // negative.
        assertTrue(Long.parseLong(LannoRiaPlatformUnity.action(104, activity.getCacheDir().getPath())) >= 0);
        assertTrue(Long.parseLong(LannoRiaPlatformUnity.action(8, "")) > 0);
        assertFalse(LannoRiaPlatformUnity.action(7, "").isEmpty());
        assertEquals(java.util.Locale.getDefault().getDisplayLanguage(), LannoRiaPlatformUnity.action(36, ""));
        assertEquals("connected", LannoRiaPlatformUnity.action(13, ""));
        assertTrue(LannoRiaPlatformUnity.action(22, "").matches("[01]"));
        assertEquals("1", LannoRiaPlatformUnity.action(82, ""));
        assertEquals("0", LannoRiaPlatformUnity.action(166, ""));
        assertTrue(LannoRiaPlatformUnity.action(21, "").matches("\\d+x\\d+"));
        // Action 4 shows its text as a toast once the main looper runs.
        LannoRiaPlatformUnity.action(4, "hello");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, new JSONObject(LannoRiaPlatformUnity.action(137, "")).getInt("code"));
        // Action 1150 with type notification opens the app's notification settings.
        LannoRiaPlatformUnity.action(1150, "{\"type\":\"notification\"}");
        assertNotNull(TestSupport.started(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS));

        // 144 - 11 is action 133, and it sends one event 144 to the engine.
        LannoRiaPlatformUnity.action(144 - 11, "");
        assertEquals(1, events(144).size());
        // An unknown action id returns null.
        assertNull(LannoRiaPlatformUnity.action(99999, ""));
    }

    @Test
    public void screenOnOrientationAndNotifyGateFollowTheirRules() {
        GameActivity activity = TestSupport.startGame(null).get();
        // Action 81 sets keep-screen-on for 1 and for 2, and clears it for 0.
        LannoRiaPlatformUnity.action(81, "1");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        LannoRiaPlatformUnity.action(81, "2");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        LannoRiaPlatformUnity.action(81, "0");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);

        // With the configuration set to portrait, a LANDSCAPE request gives sensor landscape; a
        // lowercase portrait and text that is not JSON both leave the requested orientation as it
        // is.
        activity.getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;
        LannoRiaPlatformUnity.action(124, "{\"orientation\":\"LANDSCAPE\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        LannoRiaPlatformUnity.action(124, "{\"orientation\":\"portrait\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        LannoRiaPlatformUnity.action(124, "not json");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        // While CanNotify is false the event is dropped, so only kept is recorded.
        EngineConfig.CanNotify = false;
        JNIEvent.onEvent(2999, "dropped");
        EngineConfig.CanNotify = true;
        JNIEvent.onEvent(2999, "kept");
        assertEquals(1, events(2999).size());
        assertEquals("kept", events(2999).get(0));
    }

    @Test
    public void lifecycleAndBusEventsReachTheEngine() {
        ActivityController<GameActivity> game = TestSupport.startGame(null);
        // Pause sends event 2005 and stop sends event 2055.
        game.pause();
        assertFalse(events(2005).isEmpty());
        game.stop();
        assertFalse(events(2055).isEmpty());
        // A close-system-dialogs broadcast with reason homekey gives one event 2007.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        RuntimeEnvironment.getApplication().sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events(2007).size());
        int resumes = events(2004).size();
        // Coming back sends one event 2006, one more 2004, and a 2044.
        game.restart().start().resume();
        assertEquals(1, events(2006).size());
        assertEquals(resumes + 1, events(2004).size());
        assertFalse(events(2044).isEmpty());

        // A String posted on on_new_ad_loaded is passed on as event 2039, while the Integer post
        // is not.
        LiveEventBus.get("on_new_ad_loaded").post("{\"place\":\"a\"}");
        LiveEventBus.get("on_new_ad_loaded").post(5);
        // The game center state reaches the engine as event 2018, with isFromGameCenter set.
        LiveEventBus.get("on_game_center_state_change").post(true);
        shadowOf(Looper.getMainLooper()).idle();
        // every game screen made in this process keeps its observer; none passes the Integer on
        assertFalse(events(2039).isEmpty());
        for (String data : events(2039)) assertEquals("{\"place\":\"a\"}", data);
        assertEquals("{\"isFromGameCenter\":true}", events(2018).get(0));
    }

    @Test
    public void pickedPhotoAndDestroyReachTheirEnds() throws Exception {
        ActivityController<GameActivity> game = TestSupport.startGame(null);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Uri image = Uri.parse("content://photos/1");
        // Gives the content resolver three bytes for the image URI, so the pick has data to read.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(new byte[]{1, 2, 3}));
        GamePhotoHelper.pickPhoto(game.get(), false);
        // An OK result carrying the image reports event 108 with ret 1 and a path ending in
        // game_photo.jpg; a cancelled pick reports ret 0.
        shadowOf(game.get()).receiveResult(TestSupport.started(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(image));
        JSONObject picked = new JSONObject(events(108).get(events(108).size() - 1));
        assertEquals(1, picked.getInt("ret"));
        assertTrue(picked.getString("path").endsWith("game_photo.jpg"));
        GamePhotoHelper.pickPhoto(game.get(), false);
        shadowOf(game.get()).receiveResult(TestSupport.started(Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
        assertEquals(0, new JSONObject(events(108).get(events(108).size() - 1)).getInt("ret"));

        // Closing the game screens also leaves an unrelated plain Activity finishing.
        TestSupport.closeGames();
        assertTrue(other.isFinishing());
    }
}
