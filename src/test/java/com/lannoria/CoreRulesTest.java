/*
 * Exercises the SDK's shared core objects on Robolectric: how the channel string is cached, how
 * user info is stored, how lifecycle listeners are dispatched, how the v4 HTTP strategy shapes
 * requests, how channel init moves through its states, how function plug-ins are chosen and how
 * routes are loaded. Most of what these tests touch is static or held by getInstance() singletons,
 * so state set in one test can reach the next. Many tests undo their changes through reflection,
 * finally blocks or cancel calls. Asynchronous work is observed in two ways: by polling through
 * TestSupport.await, or by moving the main looper's clock forward with idleFor, which is how the
 * init wait limits are measured.
 */
package com.lannoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.channelcore.InitManager;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.ibase.BaseChannelAdapter;
import com.lannoria.fecore.FunctionExt;
import com.lannoria.fecore.bean.FunctionExtOwn;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.stub.PlatformServer;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.library_net.NetworkUtils;
import com.lannoria.www.library_net.http.ZGHttp;
import com.lannoria.www.library_net.http.strategy.v4.ZGV4HttpStrategy;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.ZRouter;
import com.melrevo.utils.GZIPUtils;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import pss.Cn;

/**
 * Robolectric supplies the Android framework, the main looper and the shadows inside the JVM, so
 * these tests run without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Sets the static channel field to null through reflection, so the next
     * ZGBaseConfig.getChannel() call finds no cached value and has to build the string again;
     * without this, a value cached by an earlier test would hide the rules under test.
     */
    private static void resetChannelCache() throws Exception {
        Field channel = ZGBaseConfig.class.getDeclaredField("channel");
        channel.setAccessible(true);
        channel.set(null, null);
    }

    @Test
    public void channelIsBuiltOnceFromItsLevelsOrTheDebugFile() throws Exception {
        // Starts from an empty cache with third-level channel 7, so the first read builds 1001.0.7
        // from the levels.
        resetChannelCache();
        ZGBaseConfig.getBaseInfo().setThirdLevelChannel("7");
        try {
            assertEquals("1001.0.7", ZGBaseConfig.getChannel());
            // Once the string is built, the cached value wins: setChannel with an empty string
            // leaves 1001.0.7 in place.
            ZGBaseConfig.setChannel("");
            assertEquals("1001.0.7", ZGBaseConfig.getChannel());

            resetChannelCache();
            // With read permission granted and storage reported as mounted, a rebuild can read
            // mmiap_debug.xml from external storage, and the file's channel element, dbg here,
            // takes the third place instead of the level.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File debug = new File(Environment.getExternalStorageDirectory(), "mmiap_debug.xml");
            debug.getParentFile().mkdirs();
            try (FileWriter w = new FileWriter(debug)) {
                w.write("<config><channel>dbg</channel></config>");
            }
            assertEquals("1001.0.dbg", ZGBaseConfig.getChannel());
            // Deleting the file and changing the level to 8 after the build still gives
            // 1001.0.dbg, because the string is built only once per cache reset.
            debug.delete();
            ZGBaseConfig.getBaseInfo().setThirdLevelChannel("8");
            assertEquals("1001.0.dbg", ZGBaseConfig.getChannel());
        } finally {
            // Puts the level and the cache back so later tests do not inherit dbg or 7.
            ZGBaseConfig.getBaseInfo().setThirdLevelChannel("");
            resetChannelCache();
        }
    }

    @Test
    public void userInfoKeepsMobileRulesAndItsStoredCopy() throws Exception {
        ZGSDKBase base = ZGSDKBase.getInstance();
        // The assertions need the raw value of the username field, so it is read through
        // reflection.
        Field username = com.lannoria.www.zgsdk.platform.model.ZGUserInfo.class.getDeclaredField("username");
        username.setAccessible(true);
        // With mobile set to 0, the username from the JSON is kept as it is.
        base.setUserInfo(new JSONObject("{\"userId\":\"u9\",\"key\":\"k1\",\"time\":\"t9\",\"username\":\"ann\",\"mobile\":\"0\"}"));
        assertEquals("ann", username.get(base.getUserInfo()));
        // getUserJson carries an imei entry even though the input JSON had none.
        assertTrue(base.getUserJson().has("imei"));
        // A nonzero mobile, 555, replaces the username in the in-memory info; the key also changes
        // to k9, so the stored copy from this call can be told apart from the first one.
        base.setUserInfo(new JSONObject("{\"userId\":\"u9\",\"key\":\"k9\",\"time\":\"t9\",\"username\":\"ann\",\"mobile\":\"555\"}"));
        assertEquals("555", username.get(base.getUserInfo()));

        // the copies are stored in order, so the last one stays
        TestSupport.await(() -> "k9".equals(freshCache().getKey()));
        // userId and time were the same in both calls, and they survive in the stored copy.
        assertEquals("u9", freshCache().getUserId());
        assertEquals("t9", freshCache().getTime());
        // clearUserInfoWithCache drops both copies: the in-memory info becomes null, the cached
        // info has no userId, and a fresh read finds none either.
        base.clearUserInfoWithCache();
        assertNull(base.getUserInfo());
        assertNull(base.getCacheUserInfo().getUserId());
        assertNull(freshCache().getUserId());
    }

    /**
     * Clears only the in-memory info and then returns the cached info, so the values come from the
     * stored copy and not from fields left by setUserInfo; the k9 reads show that clearUserInfo
     * alone leaves that copy in place.
     */
    private static com.lannoria.www.zgsdk.platform.model.ZGUserInfo freshCache() {
        ZGSDKBase.getInstance().clearUserInfo();
        return ZGSDKBase.getInstance().getCacheUserInfo();
    }

    @Test
    public void lifecycleListenersAreASetAndMayRegisterDuringACallback() {
        // An Activity that was built but never started is enough, because the manager's onStart is
        // called directly.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<String> calls = new ArrayList<>();
        IActivityBase late = new IActivityBase() {
            @Override
            public void onStart(Activity a) {
                calls.add("late");
            }
        };
        IActivityBase listener = new IActivityBase() {
            @Override
            public void onStart(Activity a) {
                calls.add("first");
                // Registers a second listener while the manager is still dispatching to the first;
                // this must not fail, and the new listener must not be reached in the same
                // dispatch.
                LifeCycleManager.getInstance().registerActivityListener(late);
            }
        };
        LifeCycleManager.getInstance().registerActivityListener(listener);
        // The duplicate registration is ignored, so one onStart gives a single first entry.
        LifeCycleManager.getInstance().registerActivityListener(listener);
        LifeCycleManager.getInstance().onStart(activity);
        // late is missing here even though it was registered during this very dispatch.
        assertEquals("[first]", calls.toString());
        // Once the first listener is cancelled, the next dispatch reaches only late, which gives
        // [first, late].
        LifeCycleManager.getInstance().cancelActivityListener(listener);
        LifeCycleManager.getInstance().onStart(activity);
        assertEquals("[first, late]", calls.toString());
        // Removes late from the singleton manager so it records no calls in later tests.
        LifeCycleManager.getInstance().cancelActivityListener(late);
    }

    /**
     * Passes a copy of the body, so anything the request does to its map stays out of the caller's
     * map; pkl keeps reusing that map as entries are added.
     */
    private static ZGHttp http(String url, Map<String, String> body) {
        return new ZGHttp(url, new HashMap<>(body), 0, null);
    }

    /**
     * Builds a request for the body and returns the PKL value that the strategy assembles for it,
     * as a string to compare with the expected kind.
     */
    private static String pkl(Map<String, String> body) {
        ZGHttp zgHttp = http("http://h/p", body);
        return String.valueOf(ZGV4HttpStrategy.getInstance().assembleStrategyUrlParams(zgHttp).get("PKL"));
    }

    @Test
    public void v4StrategyShapesUrlKindAndBody() throws Exception {
        ZGV4HttpStrategy v4 = ZGV4HttpStrategy.getInstance();
        assertEquals("http://h:1/v4/pay/x", v4.strategyUrl(http("http://h:1/pay/x", new HashMap<>())));
        ZGHttp raw = http("http://h:1/pay/x", new HashMap<>());
        // The http_remove_auto_tag header skips the prefix and is taken out of the headers once it
        // has been used.
        raw.headers().put("http_remove_auto_tag", "1");
        assertEquals("http://h:1/pay/x", v4.strategyUrl(raw));
        assertFalse(raw.headers().containsKey("http_remove_auto_tag"));

        Map<String, String> normal = new HashMap<>();
        // An empty body gives kind 1; signKey, userId and encTime together give 2; adding zone US
        // turns 1 into 3 and 2 into 4; adding package_type OIR to the zoned plain body gives 5.
        assertEquals("1", pkl(normal));
        Map<String, String> login = new HashMap<>();
        login.put("signKey", "sk");
        login.put("userId", "u");
        login.put("encTime", "e");
        assertEquals("2", pkl(login));
        normal.put("zone", "US");
        login.put("zone", "US");
        assertEquals("3", pkl(normal));
        assertEquals("4", pkl(login));
        normal.put("package_type", "OIR");
        assertEquals("5", pkl(normal));

        // the body is zipped and keyed by the request time; the login body by the user's key
        ZGHttp request = http("http://h/p", login);
        // Sets the strategy's own headers on the request before the body is shaped, the same order
        // a real send uses.
        request.setHeaders(v4.assembleStrategyHeader(request));
        byte[] sent = (byte[]) v4.strategyBody(request);
        // Running the sent bytes through Cn.doComEnc with signKey sk and then GZIP decompression
        // must give back the URL-parameter form of the login body, zone included.
        assertEquals(NetworkUtils.map2UrlParam(new HashMap<>(login)), new String(GZIPUtils.deCompress(Cn.doComEnc(sent, "sk"))));
        byte[] answer = "{\"ret\":1}".getBytes();
        // strategyRespond takes the reverse path: a reply that was compressed and then run through
        // Cn.doComEnc with sk comes back as the plain bytes.
        assertArrayEquals(answer, (byte[]) v4.strategyRespond(Cn.doComEnc(GZIPUtils.compress(answer), "sk"), request));
    }

    /**
     * A channel whose init answers with the code it is given, at once (initOnline false) or after
     * a server request (initOnline true).
     */
    private static class TestChannel extends BaseChannelAdapter {
        final boolean online;
        final int answer;
        /**
         * Holds every initJson passed to init, in call order, so tests can count the inits and
         * compare their inputs.
         */
        final List<JSONObject> inits = new ArrayList<>();

        TestChannel(boolean online, int answer) {
            this.online = online;
            this.answer = answer;
        }

        @Override
        public boolean initOnline() {
            return online;
        }

        @Override
        public void init(Context context, JSONObject initJson, ICommonCallback<String> callback) {
            inits.add(initJson);
            // Answers synchronously with the configured code; the state 3 and state 1 checks show
            // that the manager records this code as the channel's init state.
            callback.onFinished(answer, "init " + answer);
        }

        @Override
        public Map<String, Object> appendInitParameter() {
            return null;
        }
    }

    /**
     * Wraps a channel in a ChannelOwn whose route carries 901; that number comes back as payType
     * in the init JSON.
     */
    private static ChannelOwn own(TestChannel channel, String name) {
        return new ChannelOwn(new RouteMeta(TestChannel.class, "Channel", name, 901, 1, 1), channel);
    }

    /**
     * Counts the server requests for the init settings path, reading the list of paths while
     * holding the server's lock.
     */
    private static long initRequests(PlatformServer server) {
        synchronized (server) {
            return server.paths.stream().filter("pay/common/getPayInitConfig"::equals).count();
        }
    }

    @Test
    public void channelInitFollowsItsStates() throws Exception {
        // Saves the registered channels so the finally block can restore them after the list is
        // replaced by A and B.
        PlatformServer server = TestSupport.server();
        List<ChannelOwn> saved = new ArrayList<>(ChannelSDK.getInstance().getChannelOwnList());
        List<String> results = new ArrayList<>();
        TestChannel failing = new TestChannel(false, 3);
        TestChannel online = new TestChannel(true, 1);
        try {
            ChannelSDK.getInstance().getChannelOwnList().clear();
            ChannelSDK.getInstance().getChannelOwnList().add(own(failing, "A"));
            ChannelSDK.getInstance().getChannelOwnList().add(own(online, "B"));
            Context context = RuntimeEnvironment.getApplication();
            // A answers 3 at once; B is online and answers 1 only after the server request, so the
            // test polls B's state.
            InitManager.getInstance().initAll(context, (code, msg) -> results.add(code + ""));
            TestSupport.await(() -> online.getInitState() == 1);
            // By then the initAll callback has run once, with A's code 3.
            assertEquals("[3]", results.toString());
            assertEquals(3, failing.getInitState());
            assertEquals(1, online.inits.size());
            // B's init JSON holds the server settings, with payType 901 taken from B's route.
            assertEquals("901", online.getInitJson().getJSONObject("data").getString("payType"));

            // an init that succeeded answers at once; settings already fetched are used again
            long requests = initRequests(server);
            // Between this initAll and the state-4 initWaitTimeout, B's init runs once more, with
            // JSON equal to the first call and with no new settings request.
            InitManager.getInstance().initAll(context, (code, msg) -> results.add(code + ""));
            online.setInitState(4);
            InitManager.getInstance().initWaitTimeout(context, own(online, "B"), (code, msg) -> results.add("again " + code));
            assertEquals(2, online.inits.size());
            assertEquals(online.inits.get(0), online.inits.get(1));
            // The request count has not changed, so the settings already fetched were used again.
            assertEquals(requests, initRequests(server));

            // state 5 polls until the init ends, and times out after 5.5 s
            online.setInitState(5);
            InitManager.getInstance().initWaitTimeout(context, own(online, "B"), (code, msg) -> results.add("wait " + code));
            // B spends 1 s in state 5 and then switches to 1; within the next 600 ms the waiting
            // call reports wait 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            online.setInitState(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            online.setInitState(5);
            InitManager.getInstance().initWaitTimeout(context, own(online, "B"), (code, msg) -> results.add("timeout " + code));
            // 5400 ms is short of the 5.5 s limit, so no timeout is reported yet; 200 ms more
            // reaches 5600 ms, and the wait ends with code 3, which also becomes B's state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5400));
            assertFalse(results.contains("timeout 3"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(results.toString(), results.containsAll(java.util.Arrays.asList("again 1", "wait 1", "timeout 3")));
            assertEquals(3, online.getInitState());
        } finally {
            // Restores the saved channel list so later tests see the original channels.
            ChannelSDK.getInstance().getChannelOwnList().clear();
            ChannelSDK.getInstance().getChannelOwnList().addAll(saved);
        }
    }

    /**
     * A function plug-in that supports one action while "on" and answers with its name.
     */
    public static class TestFunction extends BaseFunctionExtAdapter {
        final String name;
        final int action;
        /**
         * Lets a test withdraw support after the first query, to show that the support answer is
         * cached.
         */
        boolean on = true;

        /**
         * With this constructor, isSupport matches only action -1.
         */
        public TestFunction() {
            this("none", -1);
        }

        TestFunction(String name, int action) {
            this.name = name;
            this.action = action;
        }

        @Override
        public boolean isSupport(int a) {
            return on && a == action;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T doAction(Context context, int a, JSONObject param) {
            return (T) name;
        }
    }

    @Test
    public void functionPluginsGoByPriorityAndCacheTheirSupport() {
        FunctionExt ext = FunctionExt.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        TestFunction low = new TestFunction("low", 7001);
        TestFunction high = new TestFunction("high", 7001);
        // Both plug-ins support 7001; the last route argument is 50 for low and -50 for high, and
        // high is the one chosen.
        ext.registerFunctionExt(new FunctionExtOwn(new RouteMeta(TestFunction.class, "Function", "low", -1, 1, 50), low));
        ext.registerFunctionExt(new FunctionExtOwn(new RouteMeta(String.class, "Function", "high", -1, 1, -50), high));
        assertEquals("high", ext.checkAndDoAction(context, 7001, null));
        // Turning high off changes nothing, because the support answer for 7001 was cached by the
        // first call.
        high.on = false;
        assertEquals("high", ext.checkAndDoAction(context, 7001, null));

        // No plug-in supports 7002.
        assertFalse(ext.isSupport(7002));
        List<JSONObject> answers = new ArrayList<>();
        // The callback form reports a JSON whose data says the action is not supported, while the
        // plain form at the end returns null.
        ext.checkAndDoAction(context, 7002, null, (code, data) -> answers.add(data));
        assertEquals("action 7002 is not support", answers.get(0).optString("data"));
        assertNull(ext.checkAndDoAction(context, 7002, null));
    }

    @Test
    public void presentRoutesAreLoadedAndAbsentOnesSkipped() {
        // A new router is built, so the list shows only these init calls; calling init twice still
        // lists each present route once, in the order asserted below.
        ZRouter router = new ZRouter();
        router.init(RuntimeEnvironment.getApplication());
        router.init(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        for (RouteMeta meta : router.getRouteMetaList()) names.add(meta.getName());
        // the routes ZRouter$$AppsFlyer and ZRouter$$Bugly are absent
        assertEquals("[GUEST_LOGIN, FaceBook, UpArpu, google_play, Google_Play, Google_comment, Firebase, Firebase_push, ExoPlayer]", names.toString());
    }
}
