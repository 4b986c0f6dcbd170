/*
 * Checks under Robolectric how statistics events travel from the SDK's entry points to the
 * IStatistics adapters held by StatisticManager. The first test starts the game through
 * TestSupport against the local platform server and waits until workableOwns holds a "Firebase"
 * entry. It then adds a Recorder beside it and drives a login, a game report, a pay result and an
 * ad display, reading the newest recorded line after each. The second test builds new
 * StatisticManager instances by reflection to show that with no "Analytic" plug-ins no init
 * request reaches the server, and that only a plug-in whose init answered code 1 receives events.
 * tearDown undoes the shared state each test touches.
 */
package com.lannoria.fecore.function.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.TestSupport;
import com.lannoria.annotation.RouteMeta;
import com.lannoria.fecore.FunctionExt;
import com.lannoria.fecore.bean.FunctionExtOwn;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.stub.PlatformServer;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.basic.GameActivity;
import com.lannoria.channelcore.PayManager;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.www.zgsdk.ZGSDKBase;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticEventsTest {

    /**
     * Keeps the events it is given, beside the Firebase adapter.
     */
    private static class Recorder implements IStatistics {
        /**
         * Each entry is the event id, a space and the data's JSON text, for example "30000
         * {\"eventName\":\"level_up\"}", which is the exact shape the assertions below compare
         * against.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void eventAchieved(Context context, int eventId, JSONObject data) {
            events.add(eventId + " " + data);
        }

        @Override
        public String getType() {
            // Matches the literal key the test stores the recorder under in workableOwns, and the
            // key tearDown removes.
            return "Recorder";
        }
    }

    @After
    public void tearDown() {
        // workableOwns belongs to the singleton, so without this removal the recorder would stay
        // registered and collect the following tests' events.
        StatisticManager.getInstance().workableOwns.remove("Recorder");
        ZGSDKBase.getInstance().clearUserInfo();
        TestSupport.closeGames();
    }

    @Test
    public void sdkEventsReachTheStatisticsAdapters() throws Exception {
        TestSupport.server();
        GameActivity game = TestSupport.startGame(null).get();
        // The Firebase entry appears only after asynchronous init, so the test waits for it, up to
        // TestSupport's 10 second limit, before adding its own adapter to the same map.
        TestSupport.await(() -> StatisticManager.getInstance().workableOwns.containsKey("Firebase"));
        Recorder recorder = new Recorder();
        StatisticManager.getInstance().workableOwns.put("Recorder", recorder);

        // The guest sign-in finishes asynchronously, so the test waits for any event whose id
        // starts with 10001 instead of asserting at once.
        LannoRiaPlatformUnity.action(JNIDefine.NEW_LOGIN, "GUEST_LOGIN");
        TestSupport.await(() -> recorder.events.stream().anyMatch(e -> e.startsWith("10001")));
        LannoRiaPlatformUnity.action(JNIDefine.GAME_REPORT, "{\"eventName\":\"level_up\"}");
        // This is asserted right after the call with no wait or looper idle, so the game report
        // must reach the recorder synchronously.
        assertTrue(recorder.events.contains("30000 {\"eventName\":\"level_up\"}"));

        OrangeInfo order = new OrangeInfo();
        order.setPrice("0.99");
        PayManager.getInstance().notifyPayResult(order, 859, "P-7", 1, null);
        String pay = recorder.events.get(recorder.events.size() - 1);
        // The pay event's data holds an hw_report field whose value is itself JSON text, hence the
        // double parse; substring(6) skips the five digits of "20001" plus the space.
        assertTrue(pay.startsWith("20001") && new JSONObject(new JSONObject(pay.substring(6)).getString("hw_report")).getString("c_paymentId").equals("P-7"));

        // Advancing the main looper clock by 600 ms lets the placeholder ads, which load 500 ms
        // after start, become ready before the native place is displayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        LannoRiaPlatformUnity.action(JNIDefine.DISPLAY_AD, "{\"place\":\"native\"}");
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the id of the newest recorded event is checked after the back key, not its data.
        assertTrue(recorder.events.get(recorder.events.size() - 1).startsWith("40000 "));
    }

    /**
     * A statistics plug-in whose init reports the code it is given.
     */
    public static class Answering extends BaseFunctionExtAdapter implements IStatistics {
        /**
         * The init result the plug-in reports; getType folds it into the type, so the two
         * instances in the second test are "Answering1" and "Answering0".
         */
        final int code;
        final List<Integer> events = new ArrayList<>();

        public Answering() {
            this(1);
        }

        Answering(int code) {
            this.code = code;
        }

        @Override
        public void init(Context context, JSONObject param, ICommonCallback callback) {
            // Answers synchronously with the configured code and an empty message, which is what
            // decides whether this plug-in takes part in later events.
            callback.onFinished(code, "");
        }

        @Override
        public void eventAchieved(Context context, int eventId, JSONObject data) {
            events.add(eventId);
        }

        @Override
        public String getType() {
            return "Answering" + code;
        }
    }

    /**
     * A separate class with code 0 so its RouteMeta can name it apart from Answering when both are
     * registered.
     */
    public static class Refusing extends Answering {
        public Refusing() {
            super(0);
        }
    }

    /**
     * Calls StatisticManager's declared no-argument constructor through reflection, so each test
     * gets a manager without the singleton's state from earlier tests.
     */
    private static StatisticManager fresh() throws Exception {
        Constructor<StatisticManager> constructor = StatisticManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static long initRequests(PlatformServer server) {
        // The server's handler thread appends to paths inside synchronized(this), so counting
        // under the same lock cannot overlap an append.
        synchronized (server) {
            return server.paths.stream().filter("uroute/thirdPlugins/init"::equals).count();
        }
    }

    @Test
    public void onlyPlugInsWhoseInitSucceededGetEvents() throws Exception {
        PlatformServer server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        List<FunctionExtOwn> plugins = FunctionExt.getInstance().getFunctionExtOwnList();
        List<FunctionExtOwn> saved = new ArrayList<>(plugins);
        try {
            // Only the Analytic group is removed; saved keeps the full list in its order for the
            // finally block.
            plugins.removeIf(own -> "Analytic".equals(own.getMeta().getGroup()));
            // Taken before init so the check compares counts, for example 2 before and still 2
            // after the 300 ms pause, rather than relying on a clean server log.
            long requests = initRequests(server);
            fresh().initStatistic(context);
            Thread.sleep(300);
            assertEquals(requests, initRequests(server));

            Answering ready = new Answering(1);
            Refusing refusing = new Refusing();
            FunctionExt.getInstance().registerFunctionExt(new FunctionExtOwn(new RouteMeta(Answering.class, "Analytic", "a", -1, 1, 1), ready));
            FunctionExt.getInstance().registerFunctionExt(new FunctionExtOwn(new RouteMeta(Refusing.class, "Analytic", "r", -1, 1, 1), refusing));
            StatisticManager statistics = fresh();
            statistics.initStatistic(context);
            // Waits for supportStatistic to turn true after both plug-ins' inits have answered.
            TestSupport.await(() -> statistics.supportStatistic());
            statistics.eventAchieved(context, 30000, null);
            // Idling the main looper runs any posted delivery before checking that the accepting
            // plug-in has exactly one 30000 event.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(java.util.Collections.singletonList(30000), ready.events);
            // a later init posts success again; the event was delivered already
            LiveEventBus.get("on_statistic_init_success").post("");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(java.util.Collections.singletonList(30000), ready.events);
            // The plug-in whose init answered 0 never received the event, either at first or after
            // the repeated success post.
            assertTrue(refusing.events.isEmpty());
        } finally {
            // Restores the shared FunctionExt list even when an assertion fails, so later tests
            // see the original plug-ins.
            plugins.clear();
            plugins.addAll(saved);
        }
    }
}
