package com.lannoria.fecore.function.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.lannoria.TestSupport;
import com.lannoria.basic.GameActivity;
import com.lannoria.channelcore.PayManager;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.www.zgsdk.ZGSDKBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticEventsTest {

    /**
     * Keeps the events it is given, beside the Firebase adapter.
     */
    private static class Recorder implements IStatistics {
        final List<String> events = new ArrayList<>();

        @Override
        public void eventAchieved(Context context, int eventId, JSONObject data) {
            events.add(eventId + " " + data);
        }

        @Override
        public String getType() {
            return "Recorder";
        }
    }

    @After
    public void tearDown() {
        StatisticManager.getInstance().workableOwns.remove("Recorder");
        ZGSDKBase.getInstance().clearUserInfo();
        TestSupport.closeGames();
    }

    @Test
    public void sdkEventsReachTheStatisticsAdapters() throws Exception {
        TestSupport.server();
        GameActivity game = TestSupport.startGame(null).get();
        TestSupport.await(() -> StatisticManager.getInstance().workableOwns.containsKey("Firebase"));
        Recorder recorder = new Recorder();
        StatisticManager.getInstance().workableOwns.put("Recorder", recorder);

        LannoRiaPlatformUnity.action(JNIDefine.NEW_LOGIN, "GUEST_LOGIN");
        TestSupport.await(() -> recorder.events.stream().anyMatch(e -> e.startsWith("10001")));
        LannoRiaPlatformUnity.action(JNIDefine.GAME_REPORT, "{\"eventName\":\"level_up\"}");
        assertTrue(recorder.events.contains("30000 {\"eventName\":\"level_up\"}"));

        OrangeInfo order = new OrangeInfo();
        order.setPrice("0.99");
        PayManager.getInstance().notifyPayResult(order, 859, "P-7", 1, null);
        String pay = recorder.events.get(recorder.events.size() - 1);
        assertTrue(pay.startsWith("20001") && new JSONObject(new JSONObject(pay.substring(6)).getString("hw_report")).getString("c_paymentId").equals("P-7"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LannoRiaPlatformUnity.action(JNIDefine.DISPLAY_AD, "{\"place\":\"native\"}");
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("40000 {\"value\":0.01,\"currency\":\"USD\"}", recorder.events.get(recorder.events.size() - 1));
    }
}
