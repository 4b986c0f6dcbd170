/*
 * Drives login, account and payment through LannoRiaPlatformUnity.action and through the pay-chain
 * steps one by one. Each test checks what reaches the engine as numbered events or named callbacks
 * and what the stub server recorded. setUp starts a game and waits for the Google_Play adapter to
 * finish init. tearDown undoes state held in singletons: user info, the type-900 test channels,
 * the hosts and the open games. The counts awaited, such as size() == 2, hold only if each test's
 * events start empty, and later asserts in a test rely on the order of the actions before them.
 */
package com.lannoria;

import static com.lannoria.TestSupport.callbacks;
import static com.lannoria.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.ibase.BaseChannelAdapter;
import com.lannoria.channelcore.ibase.IPayBase;
import com.lannoria.channelcore.pay.OrangeFinished;
import com.lannoria.channelcore.pay.OrangeGetPayType;
import com.lannoria.channelcore.pay.OrangePay;
import com.lannoria.channelcore.pay.PayRet;
import com.lannoria.channelcore.pay.bean.SDKPayType;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.game.enginejni.impl.ChannelEX;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.stub.PlatformServer;
import com.lannoria.www.action.Interceptor;
import com.lannoria.www.action.ProcessBean;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.utils.KVCacheUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {

    private PlatformServer server;

    /**
     * Waits for the Google_Play adapter's init to succeed so every test acts on a channel list in
     * its started state.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.startGame(null);
        TestSupport.await(() -> ChannelSDK.getInstance().getChannelOwn("Google_Play").getAdapter().isInitSuccess());
    }

    @After
    public void tearDown() {
        ZGSDKBase.getInstance().clearUserInfo();
        // ChannelSDK is shared between tests, so type-900 channels added here, such as PaidChannel
        // at index 0, are removed to keep them from standing first in later tests.
        ChannelSDK.getInstance().getChannelOwnList().removeIf(own -> own.getMeta().getType() == 900);
        TestSupport.restoreHosts();
        TestSupport.closeGames();
    }

    /**
     * Event 131 carries login results; the caller must have waited for at least one, else
     * get(size() - 1) is get(-1) and throws.
     */
    private static JSONObject lastLoginEvent() throws Exception {
        List<String> logins = events(131);
        return new JSONObject(logins.get(logins.size() - 1));
    }

    @Test
    public void loginSwitchAndLogoutReachTheEngine() throws Exception {
        // Code 1 means a successful guest login, and msg is itself a JSON string whose userId must
        // match the user stored by ZGSDKBase.
        LannoRiaPlatformUnity.action(JNIDefine.NEW_LOGIN, "GUEST_LOGIN");
        TestSupport.await(() -> !events(131).isEmpty());
        JSONObject login = lastLoginEvent();
        assertEquals(1, login.getInt("code"));
        String userId = new JSONObject(login.getString("msg")).getString("userId");
        assertEquals(userId, ZGSDKBase.getInstance().getUserInfo().getUserId());
        // after login: the device check report and a request signed with the user's own key
        TestSupport.await(() -> server.find("report/event", "code", "12003") != null);
        assertEquals(userId, server.find("report/event", "code", "12003").get("userId"));

        // A switch adds a second 131 event, so the wait is on size 2 rather than on a non-empty
        // list.
        LannoRiaPlatformUnity.action(JNIDefine.NEW_SWITCH_ACCOUNT, "{}");
        TestSupport.await(() -> events(131).size() == 2);
        assertEquals(1, lastLoginEvent().getInt("code"));

        // Logout answers through onLoginBack instead of event 131; idling the main looper runs the
        // posted answer before it is read, and the stored user is then gone.
        LannoRiaPlatformUnity.action(JNIDefine.LOGOUT, "");
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject entry = callbacks("onLoginBack").get(callbacks("onLoginBack").size() - 1);
        assertEquals(13, entry.getInt("code"));
        assertEquals("365you://cg/swiAccount/enter", entry.getString("data"));
        assertNull(ZGSDKBase.getInstance().getUserInfo());

        // With a channel that cancels, the login ends as the third 131 event with
        // ChannelEX.CANCELED.
        TestSupport.addCancellingChannel();
        LannoRiaPlatformUnity.action(JNIDefine.NEW_LOGIN, "Test_Cancel");
        TestSupport.await(() -> events(131).size() == 3);
        assertEquals(ChannelEX.CANCELED, lastLoginEvent().getInt("code"));

        // Called directly, ChannelEX.login answers through onLoginBack; the logout answer is the
        // first entry, so this one is at index 1 with code 1.
        ChannelEX.login(LannoRiaPlatformUnity.mContext, true);
        TestSupport.await(() -> callbacks("onLoginBack").size() == 2);
        assertEquals(1, callbacks("onLoginBack").get(1).getInt("code"));
    }

    @Test
    public void accountQueriesAndChanges() throws Exception {
        // Both queries answer synchronously with the returned string, so no wait is needed.
        assertEquals("{\"loginsdk\":[\"GUEST_LOGIN\"]}", LannoRiaPlatformUnity.action(JNIDefine.GET_LOGIN_SDK_NAME, ""));
        assertEquals("1001.0", LannoRiaPlatformUnity.action(JNIDefine.GET_CHANNEL, ""));

        // Event 2038 answers ret 0 while no user is logged in; after a guest login the same change
        // answers ret 1 and the server records the nickname.
        LannoRiaPlatformUnity.action(JNIDefine.MODIFY_USER_INFORMATION, "{\"nickname\":\"knight\"}");
        TestSupport.await(() -> events(2038).size() == 1);
        assertEquals(0, new JSONObject(events(2038).get(0)).getInt("ret"));
        LannoRiaPlatformUnity.action(JNIDefine.NEW_LOGIN, "GUEST_LOGIN");
        TestSupport.await(() -> ZGSDKBase.getInstance().isUserInfoLegalize());
        LannoRiaPlatformUnity.action(JNIDefine.MODIFY_USER_INFORMATION, "{\"nickname\":\"knight\"}");
        TestSupport.await(() -> events(2038).size() == 2);
        assertEquals(1, new JSONObject(events(2038).get(1)).getInt("ret"));
        assertEquals("knight", server.find("wap/user/upUserInfo", "nickname", "knight").get("nickname"));

        // Account cancellation only shows an AlertDialog here; the test waits for it to be
        // showing.
        LannoRiaPlatformUnity.action(JNIDefine.USER_ACCOUNT_CANCELLATION, "");
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        // The client pay report reaches report/cliectPayReport and is found by its paymentId.
        LannoRiaPlatformUnity.action(JNIDefine.REPORT_CLIENT_PAY, "{\"paymentId\":\"p-9\",\"code\":1}");
        TestSupport.await(() -> server.find("report/cliectPayReport", "paymentId", "p-9") != null);
    }

    @Test
    public void payWithoutPlayStoreEndsUnpaid() throws Exception {
        // the engine orders from its own thread
        Thread engine = new Thread(() -> JNIDefine.onOrange("{\"orderId\":\"o-1\",\"goodsname\":\"Gems\",\"price\":\"0.99\",\"goodsid\":\"gems_100\"}"));
        // join makes sure onOrange, called off the main thread, has returned before the test waits
        // for the pay answer.
        engine.start();
        engine.join();
        TestSupport.await(() -> !callbacks("onPayBack").isEmpty());
        // Code 3 ends the order unpaid; the server sees one getPayResult with code 1005 and pay
        // type 859, and one with code 3 for order o-1.
        assertEquals(3, callbacks("onPayBack").get(0).getInt("code"));
        assertEquals("859", server.find("pay/common/getPayResult", "code", "1005").get("payType"));
        assertEquals("o-1", server.find("pay/common/getPayResult", "code", "3").get("orderId"));
    }

    /**
     * A pay channel of the tests that pays at once (type 900), standing first in the list.
     */
    private static class PaidChannel extends BaseChannelAdapter implements IPayBase {
        @Override
        public void pay(Context context, String paymentId, OrangeInfo orangeInfo, JSONObject payInfo, ICommonCallback<PayRet> callback) {
            // Answers at once with code 1, so the chain goes on to its finished step without any
            // store.
            callback.onFinished(1, new PayRet("paid", new JSONObject()));
        }

        @Override
        public boolean initOnline() {
            return false;
        }

        /**
         * Empty, since the test marks the channel ready itself with setInitState(1).
         */
        @Override
        public void init(Context context, JSONObject initJson, ICommonCallback<String> callback) {
        }

        @Override
        public Map<String, Object> appendInitParameter() {
            return null;
        }
    }

    @Test
    public void paidOrderReturnsItsPaymentId() throws Exception {
        PaidChannel paid = new PaidChannel();
        paid.setInitState(1);
        // Index 0 puts the channel ahead of Google_Play in the list; its RouteMeta type 900 is
        // what the stored payType shows and what tearDown removes.
        ChannelSDK.getInstance().getChannelOwnList().add(0, new ChannelOwn(new RouteMeta(PaidChannel.class, "Channel", "Test_Pay", 900, 1, 1), paid));
        LannoRiaPlatformUnity.action(JNIDefine.PAY_WITHOUT_UI, "{\"orderId\":\"o-2\",\"price\":\"1.99\"}");
        TestSupport.await(() -> !callbacks("onPayBack").isEmpty());
        JSONObject back = callbacks("onPayBack").get(0);
        assertEquals(1, back.getInt("code"));
        // The answer's data is the paymentId, starting with P, and KVCacheUtils holds the pay type
        // under payType_<paymentId>, here 900.
        assertTrue(back.getString("data").startsWith("P"));
        assertEquals("900", KVCacheUtils.getInstance().get("payType_" + back.getString("data")));
    }

    /**
     * Runs one step of the pay chain on a bean; the server step is waited for.
     */
    private static ProcessBean<SDKPayType, OrangeInfo> step(Interceptor<ProcessBean<SDKPayType, OrangeInfo>> step, ProcessBean<SDKPayType, OrangeInfo> bean) {
        // A one-element array lets the anonymous Chain set the flag from inside its method.
        boolean[] proceeded = {false};
        // The chain hands over the bean and the app context; proceed only records that the step
        // passed on, so no further step runs.
        step.intercept(new Interceptor.Chain<ProcessBean<SDKPayType, OrangeInfo>>() {
            @Override
            public ProcessBean<SDKPayType, OrangeInfo> getData() {
                return bean;
            }

            @Override
            public Context getContext() {
                return LannoRiaPlatformUnity.mContext;
            }

            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        });
        // Only OrangeGetPayType is waited for, and it proceeds even when it skips its request; the
        // other steps act on the bean before intercept returns.
        if (step instanceof OrangeGetPayType) TestSupport.await(() -> proceeded[0]);
        return bean;
    }

    @Test
    public void payStepsFollowTheirRules() throws Exception {
        // a code already set skips the request
        ProcessBean<SDKPayType, OrangeInfo> failed = new ProcessBean<>(new OrangeInfo());
        // A process code already set makes the step skip the server, which the unchanged
        // server.paths size proves, and leaves the process data null.
        failed.result(1010, "earlier");
        int before = server.paths.size();
        step(new OrangeGetPayType(), failed);
        assertEquals(before, server.paths.size());
        assertNull(failed.getProcessData());

        // a server error ends on 1010 with the server's answer
        OrangeInfo noPrice = new OrangeInfo();
        // An empty price makes the stub server refuse; the step ends on 1010 and keeps the
        // server's message in errorMsg.
        noPrice.setPrice("");
        ProcessBean<SDKPayType, OrangeInfo> refused = step(new OrangeGetPayType(), new ProcessBean<>(noPrice));
        assertEquals(1010, refused.getProcessCode());
        assertTrue(refused.getErrorMsg().contains("no price"));

        // with no pay channel ready there is nothing to ask the server for
        List<ChannelOwn> channels = new ArrayList<>(ChannelSDK.getInstance().getChannelOwnList());
        ChannelSDK.getInstance().getChannelOwnList().clear();
        ProcessBean<SDKPayType, OrangeInfo> unsupported = step(new OrangeGetPayType(), new ProcessBean<>(new OrangeInfo()));
        ChannelSDK.getInstance().getChannelOwnList().addAll(channels);
        assertEquals(1010, unsupported.getProcessCode());
        assertEquals("no support pay", unsupported.getErrorMsg());

        // offline, the pay step ends on 1010
        ProcessBean<SDKPayType, OrangeInfo> offline = new ProcessBean<>(new OrangeInfo());
        offline.setProcessData(new SDKPayType());
        ConnectivityManager cm = (ConnectivityManager) LannoRiaPlatformUnity.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Setting the active network to null makes the device look offline; the old network is put
        // back right after the step, before the assert.
        shadowOf(cm).setActiveNetworkInfo(null);
        step(new OrangePay(null), offline);
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(1010, offline.getProcessCode());

        // personalized orders go to the game's own pay screen
        List<String> shown = new ArrayList<>();
        ProcessBean<SDKPayType, OrangeInfo> custom = new ProcessBean<>(new OrangeInfo());
        // The personalized flag in the invoke params sends the order to the callback given to
        // OrangePay, which receives the paymentId.
        custom.getInvokeParam().addExtraKV("personalized", true);
        custom.setProcessData(new SDKPayType());
        custom.getProcessData().setPaymentId("P-custom");
        step(new OrangePay((paymentId, data) -> {
            shown.add(paymentId);
        }), custom);
        assertEquals("P-custom", shown.get(0));

        // the finished step reads payType and paymentId after "?" and passes failures on
        List<String> results = new ArrayList<>();
        ProcessBean<SDKPayType, OrangeInfo> done = new ProcessBean<>(new OrangeInfo());
        done.setProcessData(new SDKPayType());
        done.getProcessData().setPayType(859);
        done.getProcessData().setPaymentId("P-1");
        // The text after "?" is read as parameters: payType 77 and paymentId P-2 replace 859 and
        // P-1, so the callback gets 1:P-2 and payType_P-2 holds 77.
        done.result(1, "{\"ret\":1}?payType=77&paymentId=P-2");
        step(new OrangeFinished((code, data) -> results.add(code + ":" + data)), done);
        assertEquals("1:P-2", results.get(0));
        assertEquals("77", KVCacheUtils.getInstance().get("payType_P-2"));
        // A code other than 1 is passed on with its data unchanged, here as 7:cancel.
        done.result(7, "cancel");
        step(new OrangeFinished((code, data) -> results.add(code + ":" + data)), done);
        assertEquals("7:cancel", results.get(1));

        ProcessBean<SDKPayType, OrangeInfo> special = new ProcessBean<>(new OrangeInfo());
        special.setProcessData(new SDKPayType());
        special.getProcessData().setPayType(859);
        special.getProcessData().setPaymentId("P-3");
        // With pay type 859 and a JSON result with no "?", the raw result is kept under
        // specialPay_<paymentId>, here specialPay_P-3.
        special.result(1, "{\"purchaseToken\":\"t\"}");
        step(new OrangeFinished((code, data) -> results.add(code + ":" + data)), special);
        assertEquals("{\"purchaseToken\":\"t\"}", KVCacheUtils.getInstance().get("specialPay_P-3"));
    }

    @Test
    public void productInfoAnswersAsEvent2042() throws Exception {
        // Text that is not JSON answers at once as the first 2042 event with ret 0; a valid query
        // answers later, still with ret 0 and a message saying unavailable.
        LannoRiaPlatformUnity.action(JNIDefine.GET_PRODUCT_INFO, "not json");
        assertEquals(0, new JSONObject(events(2042).get(0)).getInt("ret"));
        LannoRiaPlatformUnity.action(JNIDefine.GET_PRODUCT_INFO, "{\"inapps\":[{\"productId\":\"gems_100\"}]}");
        TestSupport.await(() -> events(2042).size() == 2);
        JSONObject answer = new JSONObject(events(2042).get(1));
        assertEquals(0, answer.getInt("ret"));
        assertTrue(answer.getString("msg").contains("unavailable"));
    }

    @Test
    public void commentRequestIsReported() {
        // The request to guide the user to comment is reported to report/event with code 39005.
        LannoRiaPlatformUnity.action(JNIDefine.GUIDE_USER_COMMENT, "");
        TestSupport.await(() -> server.find("report/event", "code", "39005") != null);
    }
}
