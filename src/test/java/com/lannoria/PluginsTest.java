/*
 * Covers features that start with the game and depend on the stub server or on intents:
 * third-party statistics, push messages in launch intents, push and permission status, and the
 * video op codes behind FunctionExtProxy action 700. Each test starts its own game, since the
 * launch intent or granted permissions must be in place before the game screen is created.
 * tearDown closes the games between tests. The push test relies on the game screen being
 * singleTask, so a relaunch reaches the running instance through newIntent.
 */
package com.lannoria;

import static com.lannoria.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import com.lannoria.basic.GameActivity;
import com.lannoria.exoplayer.ExoPlayerActivity;
import com.lannoria.fecore.function.statistics.StatisticManager;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.stub.PlatformServer;
import com.lannoria.www.zgsdk.function.FunctionExtProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private PlatformServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.closeGames();
    }

    @Test
    public void statisticsStartWithTheServersSettings() {
        TestSupport.startGame(null);
        // The init request lists the plugin types; statistics report support only after it, so the
        // test waits on both in turn.
        TestSupport.await(() -> server.find("uroute/thirdPlugins/init", null, null) != null);
        assertEquals("[\"Firebase\"]", server.find("uroute/thirdPlugins/init", null, null).get("types"));
        TestSupport.await(() -> StatisticManager.getInstance().supportStatistic());
    }

    @Test
    public void pushMessageOfColdAndWarmStartReachesTheEngine() throws Exception {
        // A cold start's Uri becomes msgId plus the other query values as params; it is reported
        // to push/msgReport and handed to the engine as event 2025.
        Intent cold = new Intent().setData(Uri.parse("castle://push?msgId=m-1&gift=gold"));
        ActivityController<GameActivity> game = TestSupport.startGame(cold);
        TestSupport.await(() -> server.find("push/msgReport", "msgId", "m-1") != null);
        LannoRiaPlatformUnity.action(JNIDefine.PUSH_MSG_NOTIFY_GAME, "");
        JSONObject message = new JSONObject(events(2025).get(0));
        assertEquals("m-1", message.getString("msgId"));
        assertEquals("gold", message.getJSONObject("params").getString("gift"));
        // A second notify sends nothing, as the first one consumes the message.
        LannoRiaPlatformUnity.action(JNIDefine.PUSH_MSG_NOTIFY_GAME, "");
        assertEquals(1, events(2025).size());

        // a relaunch while the game runs reaches the running singleTask game screen
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, game.get().getPackageManager()
                .getActivityInfo(game.get().getComponentName(), 0).launchMode);
        // newIntent stands for the relaunch, and idling runs what it posts; this second message
        // carries appIsRunning true.
        game.newIntent(TestSupport.launch(new Intent().setData(Uri.parse("castle://push?msgId=m-2"))));
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.await(() -> server.find("push/msgReport", "msgId", "m-2") != null);
        LannoRiaPlatformUnity.action(JNIDefine.PUSH_MSG_NOTIFY_GAME, "");
        assertTrue(new JSONObject(events(2025).get(1)).getBoolean("appIsRunning"));
        // A Uri without msgId makes no push message, so the count stays at 2.
        game.newIntent(TestSupport.launch(new Intent().setData(Uri.parse("castle://open"))));
        shadowOf(Looper.getMainLooper()).idle();
        LannoRiaPlatformUnity.action(JNIDefine.PUSH_MSG_NOTIFY_GAME, "");
        assertEquals(2, events(2025).size());
    }

    @Test
    public void pushStatusDialogAndPermission() throws Exception {
        // granted, so that Firebase's own request does not come between
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        GameActivity game = TestSupport.startGame(null).get();
        // Push status is 1 while notifications are enabled and 0 once the NotificationManager
        // reports them off; the push dialog then shows.
        assertEquals("1", LannoRiaPlatformUnity.action(JNIDefine.GET_PUSH_STATUS, ""));
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals("0", LannoRiaPlatformUnity.action(JNIDefine.GET_PUSH_STATUS, ""));
        LannoRiaPlatformUnity.action(JNIDefine.SHOW_PUSH_DIALOG, "");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Text that is not JSON answers event 2053 with status 0 at once; a camera request waits
        // for onRequestPermissionsResult.
        LannoRiaPlatformUnity.action(JNIDefine.REQ_PERMISSION_STATUS, "not json");
        assertEquals(0, new JSONObject(events(2053).get(0)).getInt("status"));
        LannoRiaPlatformUnity.action(JNIDefine.REQ_PERMISSION_STATUS, "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}");
        int code = shadowOf(game).getLastRequestedPermission().requestCode;
        // Android cancels a request while another is in flight: empty results
        game.onRequestPermissionsResult(code, new String[0], new int[0]);
        assertEquals(0, new JSONObject(events(2053).get(1)).getInt("status"));
        // Once the camera is granted, the request answers status 1 at once as the third event,
        // with no result needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LannoRiaPlatformUnity.action(JNIDefine.REQ_PERMISSION_STATUS, "{\"permission\":\"" + Manifest.permission.CAMERA + "\"}");
        assertEquals(1, new JSONObject(events(2053).get(2)).getInt("status"));
    }

    @Test
    public void videoOpCodes() throws Exception {
        GameActivity game = TestSupport.startGame(null).get();
        List<String> answers = new ArrayList<>();
        FunctionExtProxy proxy = FunctionExtProxy.getInstance();
        // Null params answer code 2 at once.
        proxy.doAction(game, 700, null, (code, data) -> answers.add(code + " " + data.optString("msg")));
        assertTrue(answers.get(0).startsWith("2 "));

        // Layer 0 plays in a separate ExoPlayerActivity, which is started.
        proxy.doAction(game, 700, new JSONObject("{\"opCode\":1,\"layer\":0,\"url\":\"file:///v.mp4\"}"), (code, data) -> answers.add(code + ""));
        assertNotNull(TestSupport.started(ExoPlayerActivity.class.getName()));

        File wav = new File(game.getCacheDir(), "tone.wav");
        writeSilentWav(wav);
        // Layer 1 loads the wav in place and answers ready=1 once the player is prepared.
        proxy.doAction(game, 700, new JSONObject("{\"opCode\":1,\"layer\":1,\"url\":\"" + Uri.fromFile(wav) + "\"}"),
                (code, data) -> answers.add(code + " ready=" + data.optInt("ready")));
        // the player works on the system clock, which only moves when the main looper is run for time
        for (int i = 0; i < 1000 && !answers.contains("1 ready=1"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(2);
        }
        assertTrue(answers.contains("1 ready=1"));
        // After ready, op codes 2, 4 and 3 each answer 1 at once; unknown op 9 answers 2, and so
        // does a context that is not an activity.
        for (int op : new int[]{2, 4, 3}) {
            proxy.doAction(game, 700, new JSONObject("{\"opCode\":" + op + "}"), (code, data) -> answers.add(code + " op"));
            assertEquals("1 op", answers.get(answers.size() - 1));
        }
        proxy.doAction(game, 700, new JSONObject("{\"opCode\":9}"), (code, data) -> answers.add(code + " op"));
        assertEquals("2 op", answers.get(answers.size() - 1));
        proxy.doAction(RuntimeEnvironment.getApplication(), 700, new JSONObject("{\"opCode\":2}"), (code, data) -> answers.add(code + " app"));
        assertEquals("2 app", answers.get(answers.size() - 1));
    }

    /**
     * A second of 8 kHz 16-bit mono silence.
     */
    private static void writeSilentWav(File file) throws Exception {
        // The 44-byte header gives chunk size 36 + 16000 = 16036, fmt size 16, PCM 1, mono 1, rate
        // 8000, byte rate 8000 × 2 = 16000, block align 2 and 16 bits, then 16000 data bytes that
        // allocate leaves zeroed.
        int samples = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
