/*
 * Runs platform actions that reach the stub server, dialogs, activities, audio and the content
 * resolver, all through LannoRiaPlatformUnity.action. setUp starts one GameActivity and keeps it,
 * because the exit, music and icon tests need its context or feed results into it. tearDown clears
 * the user so login state does not carry over. The helpers read the last engine event of a code,
 * log in as guest, and wait for a showing AlertDialog.
 */
package com.lannoria;

import static com.lannoria.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.lannoria.basic.GameActivity;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.stub.PlatformServer;
import com.lannoria.www.zgsdk.ZGSDKBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlatformActionsTest {

    private PlatformServer server;
    private GameActivity game;

    @Before
    public void setUp() {
        server = TestSupport.server();
        game = TestSupport.startGame(null).get();
    }

    @After
    public void tearDown() {
        ZGSDKBase.getInstance().clearUserInfo();
        TestSupport.closeGames();
    }

    /**
     * Needs at least one event of that code; an empty list makes this get(-1), which throws.
     */
    private static JSONObject last(int code) throws Exception {
        return new JSONObject(events(code).get(events(code).size() - 1));
    }

    private static void login() {
        LannoRiaPlatformUnity.action(JNIDefine.NEW_LOGIN, "GUEST_LOGIN");
        TestSupport.await(() -> ZGSDKBase.getInstance().isUserInfoLegalize());
    }

    private static AlertDialog dialog() {
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void gameHttpRequestAnswersAsEvent2032() throws Exception {
        // The answer carries the sent params back under data.data.params, so top 10 returns as the
        // string 10, with the tag r1 and code 1.
        LannoRiaPlatformUnity.action(JNIDefine.GAME_HTTP_REQUEST, "{\"path\":\"game/rank\",\"params\":{\"top\":10},\"tag\":\"r1\"}");
        TestSupport.await(() -> !events(2032).isEmpty());
        JSONObject answer = last(2032);
        assertEquals("r1", answer.getString("tag"));
        assertEquals(1, answer.getInt("code"));
        assertEquals("10", answer.getJSONObject("data").getJSONObject("data").getJSONObject("params").getString("top"));

        // Without a path the answer is synchronous with code 0, so no wait is needed; an unknown
        // path answers later, still with its tag and code 0.
        LannoRiaPlatformUnity.action(JNIDefine.GAME_HTTP_REQUEST, "{\"tag\":\"r2\"}");
        assertEquals(0, last(2032).getInt("code"));
        LannoRiaPlatformUnity.action(JNIDefine.GAME_HTTP_REQUEST, "{\"path\":\"nowhere/x\",\"tag\":\"r3\"}");
        TestSupport.await(() -> events(2032).size() == 3);
        assertEquals("r3", last(2032).getString("tag"));
        assertEquals(0, last(2032).getInt("code"));
    }

    @Test
    public void reportsReachTheServer() {
        // The report with code 15001 is recorded with set 15, and the one without a code is not
        // found on report/event.
        LannoRiaPlatformUnity.action(JNIDefine.REPORT_GAME_DATA_NEW, "{\"roleId\":\"r-7\",\"level\":3}");
        LannoRiaPlatformUnity.action(JNIDefine.GAME_BUSINESS_REPORT, "{\"code\":15001,\"data\":\"shop\"}");
        LannoRiaPlatformUnity.action(JNIDefine.GAME_BUSINESS_REPORT, "{\"data\":\"no code\"}");
        TestSupport.await(() -> server.find("report/gameData", "roleId", "r-7") != null);
        TestSupport.await(() -> server.find("report/event", "body", "shop") != null);
        assertEquals("15", server.find("report/event", "body", "shop").get("set"));
        assertEquals(null, server.find("report/event", "body", "no code"));
    }

    @Test
    public void exitAsksThenClosesEveryActivity() {
        // A second activity shows that exit closes more than the game; nothing finishes until the
        // positive button is clicked and the looper runs.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        LannoRiaPlatformUnity.action(JNIDefine.HANDLE_EXIT, "");
        AlertDialog confirm = dialog();
        assertTrue(!other.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing() && game.isFinishing());

        Activity another = Robolectric.buildActivity(Activity.class).setup().get();
        // EXIT_GAME finishes open activities at once, with no dialog.
        LannoRiaPlatformUnity.action(JNIDefine.EXIT_GAME, "");
        assertTrue(another.isFinishing());
    }

    @Test
    public void musicCustomerServiceAndEnvironment() throws Exception {
        AudioManager am = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        // Volume 5 reads as 0 (music on) and volume 0 reads as 1.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertEquals("0", LannoRiaPlatformUnity.action(JNIDefine.IS_MUSIC_DISABLED, ""));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        assertEquals("1", LannoRiaPlatformUnity.action(JNIDefine.IS_MUSIC_DISABLED, ""));

        LannoRiaPlatformUnity.action(JNIDefine.SHOW_CUSTOMER_SERVICE_PAGE, "");
        // The dialog shows the number, and its positive button starts ACTION_DIAL with a tel: Uri
        // of the same number.
        AlertDialog service = dialog();
        assertTrue(shadowOf(service).getMessage().toString().contains("400-000-0000"));
        service.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = TestSupport.started(Intent.ACTION_DIAL);
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());

        assertEquals("release", LannoRiaPlatformUnity.action(JNIDefine.GET_ENVIRONMENT, ""));
    }

    @Test
    public void userIconAndAuthorizeCodeNeedTheUser() throws Exception {
        Uri image = Uri.parse("content://photos/icon");
        // Gives the picked image Uri a two-byte stream so the upload has content to read.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(image, new java.io.ByteArrayInputStream(new byte[]{7, 7}));
        LannoRiaPlatformUnity.action(JNIDefine.UPLOAD_USER_ICON, "");
        // The ACTION_PICK intent is answered as a picker would; with no user the upload answers
        // event 2026 with ret 0, and after login with ret 1.
        shadowOf(game).receiveResult(TestSupport.started(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(image));
        TestSupport.await(() -> !events(2026).isEmpty());
        assertEquals(0, last(2026).getInt("ret"));

        login();
        LannoRiaPlatformUnity.action(JNIDefine.UPLOAD_USER_ICON, "");
        shadowOf(game).receiveResult(TestSupport.started(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(image));
        TestSupport.await(() -> events(2026).size() == 2);
        assertEquals(1, last(2026).getInt("ret"));

        LannoRiaPlatformUnity.action(JNIDefine.UPLOAD_USER_ICON, "");
        // A cancelled pick answers event 108 with ret 0 instead of 2026.
        shadowOf(game).receiveResult(TestSupport.started(Intent.ACTION_PICK), Activity.RESULT_CANCELED, null);
        assertEquals(0, last(108).getInt("ret"));

        // The authorize code is empty until shown; after SHOW_AUTHORIZE_CODE, GET returns exactly
        // the dialog's message.
        assertEquals("", LannoRiaPlatformUnity.action(JNIDefine.GET_AUTHORIZE_CODE, ""));
        LannoRiaPlatformUnity.action(JNIDefine.SHOW_AUTHORIZE_CODE, "");
        String shown = shadowOf(dialog()).getMessage().toString();
        assertEquals(shown, LannoRiaPlatformUnity.action(JNIDefine.GET_AUTHORIZE_CODE, ""));
    }
}
