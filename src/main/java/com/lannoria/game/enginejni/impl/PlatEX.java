/*
 * Holds the handlers for the engine's platform actions. Each public handler is static and takes
 * the Context and the engine's data string, which most of them parse as JSON with
 * JSONUtils.string2JSON. A String result is the direct answer. A void handler either answers
 * nothing or sends a numbered event later through JNIEvent.onEvent. Toasts and most dialogs are
 * posted to the main thread, and the handlers that cast to Activity need an Activity context.
 */
package com.lannoria.game.enginejni.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.widget.Toast;

import com.lannoria.basic.game.BuildConfig;
import com.lannoria.channelcore.LoginManager;
import com.lannoria.channelcore.PayManager;
import com.lannoria.channelcore.bean.OrangeInfo;
import com.lannoria.channelcore.ibase.ILoginBase;
import com.lannoria.fecore.FunctionExt;
import com.lannoria.fecore.function.push.PushManager;
import com.lannoria.fecore.function.push.RemotePushMsgBean;
import com.lannoria.fecore.function.statistics.StatisticManager;
import com.lannoria.game.GameSDKJava;
import com.lannoria.game.enginejni.EngineConfig;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.game.utils.GamePhotoHelper;
import com.lannoria.sharecore.ShareSDK;
import com.lannoria.www.agreement.AgreementManager;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.gamecore.R;
import com.lannoria.www.library_net.NetworkUtils;
import com.lannoria.www.report.ReportConstant;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.utils.PermissionUtils;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGActivityLifecycle;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.www.zgsdk.ZGSDKConstant;
import com.lannoria.www.zgsdk.function.FunctionExtProxy;
import com.lannoria.zrouter_api.FunctionType;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.JSONUtils;
import com.melrevo.utils.ThreadUtils;
import com.melrevo.widget.XToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * The engine's platform actions (JNIDefine maps them here by name).
 */
public class PlatEX {

    public static final String TAG = "PlatEX";

    public static String getPackageName(Context ctx, String data) {
        return ctx.getPackageName();
    }

    /**
     * The data string is the url itself, not JSON; with no app to open it, startActivity throws
     * ActivityNotFoundException.
     */
    public static void gotoBrowser(Context ctx, String url) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showLongToast(Context ctx, String msg) {
        // Posted to the main thread, because a toast must be made on a thread with a Looper.
        ThreadUtils.runOnMainThread(() -> Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show());
    }

    /**
     * Pixels per dp.
     */
    public static String getDip(Context ctx, String data) {
        // density is dpi / 160, so a 440 dpi screen answers "2.75".
        return String.valueOf(ctx.getResources().getDisplayMetrics().density);
    }

    public static String getClipboardContent(Context ctx, String data) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Only the first item counts; coerceToText turns a uri or intent item into text, and no
        // clip gives "".
        return clip == null || clip.getItemCount() == 0 ? "" : String.valueOf(clip.getItemAt(0).coerceToText(ctx));
    }

    public static void clearClipboardContent(Context ctx, String data) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // clearPrimaryClip exists from API 28; older systems get an empty plain-text clip in its
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    /**
     * The cutout's safe insets in pixels: {"left","top","right","bottom"}.
     */
    public static String getWindowSafeSpace(Context ctx, String data) {
        Rect safe = new Rect();
        // Before API 28, for a non-Activity context, or without a cutout, all four values stay 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ctx instanceof Activity) {
            // getRootWindowInsets is null while the decor view is not attached.
            WindowInsets insets = ((Activity) ctx).getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                // The Rect only carries four inset sizes; right and bottom are distances from
                // those edges, not coordinates.
                safe.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        // A top notch might answer {"left":0,"top":88,"right":0,"bottom":0}.
        return new ZGJsonBuilder().add("left", safe.left).add("top", safe.top).add("right", safe.right).add("bottom", safe.bottom).build().toString();
    }

    /**
     * The app window's size in pixels: {"width","height"}.
     */
    public static String getAppWindowSize(Context ctx, String data) {
        Rect frame = new Rect();
        // A non-Activity context answers width 0 and height 0.
        if (ctx instanceof Activity) {
            ((Activity) ctx).getWindowManager().getDefaultDisplay().getRectSize(frame);
        }
        // Width and height come straight from getRectSize, for example
        // {"width":1080,"height":2208}.
        return new ZGJsonBuilder().add("width", frame.width()).add("height", frame.height()).build().toString();
    }

    /**
     * Opens the store page of {"packageName"} (this app when absent), in the store app or the web.
     */
    public static void jumpToGooglePlayAppStore(Context ctx, String data) {
        // The app's own package is used only when the key is absent.
        String pkg = JSONUtils.string2JSON(data).optString("packageName", ctx.getPackageName());
        try {
            // setPackage limits the intent to the Play Store app; when that app is missing the
            // start throws, and the web page with the same id opens instead.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)).setPackage("com.android.vending"));
        } catch (Exception e) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    /**
     * {"installed":1,"versionCode","versionName"} of {"packageName"}, or {"installed":0}.
     */
    public static String getTargetApkInfo(Context ctx, String data) {
        String pkg = JSONUtils.string2JSON(data).optString("packageName");
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(pkg, 0);
            return new ZGJsonBuilder().add("installed", 1).add("versionCode", info.versionCode).add("versionName", info.versionName).build().toString();
        } catch (PackageManager.NameNotFoundException e) {
            return new ZGJsonBuilder().add("installed", 0).build().toString();
        }
    }

    /**
     * Starts {"packageName"}; "1" when it could be started, "0" otherwise.
     */
    public static String goToThirdApp(Context ctx, String data) {
        // null when the package is not installed or has no launcher activity, which answers "0".
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(JSONUtils.string2JSON(data).optString("packageName"));
        if (intent == null) return "0";
        // NEW_TASK lets the start work from a context that is not an Activity.
        ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return "1";
    }

    public static void dismissOriginalLoadingDialog(Context ctx, String data) {
        GameSDKJava sdk = EngineConfig.getGameSDKJava();
        // Does nothing until the SDK object and its loading helper exist; the dismissal runs on
        // the main thread.
        if (sdk != null && sdk.getLoadingHelper() != null) {
            ThreadUtils.runOnMainThread(() -> sdk.getLoadingHelper().dismissLoadingDialog());
        }
    }

    public static String getGameVersion(Context ctx, String data) {
        return String.valueOf(ZGBaseConfig.getGameInfo().getGameVersion());
    }

    public static String getSdkVersion(Context ctx, String data) {
        return ZGBaseConfig.getSdkVersion();
    }

    /**
     * The logged-in user's JSON, or "" before login.
     */
    public static String getUserInfo(Context ctx, String data) {
        // The user JSON is read twice; when the first read is null, before login, "" is returned.
        return ZGSDKBase.getInstance().getUserJson() == null ? "" : ZGSDKBase.getInstance().getUserJson().toString();
    }

    /**
     * The text kept in the APK's extension area (its zip comment), or "".
     */
    public static String getApkExtensionArea(Context ctx, String data) {
        // try-with-resources closes the zip; an APK without a comment, or any error while reading
        // it, answers "".
        try (ZipFile apk = new ZipFile(ctx.getPackageCodePath())) {
            return apk.getComment() == null ? "" : apk.getComment();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The common request parameters, with the user id once logged in, as a url query.
     */
    public static String getCommonUrlParams(Context ctx, String data) {
        HashMap<String, Object> params = RequestApi.getInstance().commonParams();
        // userId is added only while the user info is valid, so before login the query has only
        // the common parameters.
        if (ZGSDKBase.getInstance().isUserInfoLegalize()) params.put("userId", ZGSDKBase.getInstance().getUserInfo().getUserId());
        return NetworkUtils.map2UrlParam(params);
    }

    /**
     * Pays the order {"orderId","goodsname","price","goodscount","goodsdesc","paySign",...}; the
     * other keys (goodsid, personalized...) travel as its extras. The result reaches the engine
     * through JNIEvent.onOrangeBack.
     */
    public static void pay(Context ctx, String data) {
        // Missing string fields become "" through optString.
        JSONObject json = JSONUtils.string2JSON(data);
        OrangeInfo info = new OrangeInfo();
        info.setOrderId(json.optString(ZGSDKConstant.ORDERID));
        info.setGoodsname(json.optString(ZGSDKConstant.GOODS_NAME));
        info.setPrice(json.optString(ZGSDKConstant.PRICE));
        // A missing goodscount means one item.
        info.setCount(json.optInt(ZGSDKConstant.GOODS_COUNT, 1));
        info.setGoodsdesc(json.optString(ZGSDKConstant.GOODS_DESC));
        info.setPaySign(json.optString(ZGSDKConstant.PAY_SIGN));
        // Every key outside ORDER_KEYS goes to the extras with its raw value:
        // {"orderId":"A1","goodsid":"g7"} puts goodsid g7 in the extras.
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!ORDER_KEYS.contains(key)) info.addExtraKV(key, json.opt(key));
        }
        PayManager.getInstance().pay(ctx, info, JNIEvent::onOrangeBack);
    }

    /**
     * Declared below pay but filled at class initialisation, before pay can run.
     */
    private static final List<String> ORDER_KEYS = Arrays.asList(ZGSDKConstant.ORDERID, ZGSDKConstant.GOODS_NAME,
            ZGSDKConstant.PRICE, ZGSDKConstant.GOODS_COUNT, ZGSDKConstant.GOODS_DESC, ZGSDKConstant.PAY_SIGN);

    /**
     * Asks the user for a store review through the "Google_comment" plug-in, which reports it.
     */
    public static void guideUserComment(Context ctx, String data) {
        // The callback only logs; the engine gets no answer from this call.
        FunctionExt.getInstance().checkAndDoAction(ctx, JNIDefine.GUIDE_USER_COMMENT, JSONUtils.string2JSON(data),
                (code, result) -> ZGLog.d(TAG, "guideUserComment " + code + " " + result));
    }

    /**
     * {"state":1} accepts the privacy agreement, {"state":0} takes it back (event 2041); data
     * without a state changes nothing.
     */
    public static void setPrivacyState(Context ctx, String data) {
        JSONObject json = JSONUtils.string2JSON(data);
        // optInt coerces, so {"state":"1"} counts as 1; any other number is passed on unchanged.
        if (json.has("state")) AgreementManager.getInstance().setState(ctx, json.optInt("state"));
    }

    /**
     * "1" when the privacy agreement is accepted, "0" otherwise.
     */
    public static String getPrivacyPolicyState(Context ctx, String data) {
        return String.valueOf(AgreementManager.getInstance().getState(ctx));
    }

    /**
     * Opens the privacy agreement's page.
     */
    public static void showUserPrivacyProtocol(Context ctx, String data) {
        // The url comes from the base config and opens through gotoBrowser.
        gotoBrowser(ctx, ZGBaseConfig.getBaseInfo().getLannoriaPrivacyProtocolUrl());
    }

    /**
     * "1" when the app's notifications are on, "0" when off, "" without a push plug-in.
     */
    public static String getPushStatus(Context ctx, String data) {
        Boolean needDialog = FunctionExtProxy.getInstance().doAction(ctx, FunctionType.GET_PUSH_STATUS, JSONUtils.string2JSON(data));
        // The plug-in returns whether the dialog is needed, the reverse of enabled: true gives
        // "0", false gives "1", and no answer gives "".
        return needDialog == null ? "" : needDialog ? "0" : "1";
    }

    public static void showPushDialog(Context ctx, String data) {
        // The plug-in's answer is only logged; the engine is not told the user's choice.
        FunctionExtProxy.getInstance().doAction(ctx, FunctionType.SHOW_PUSH_DIALOG, JSONUtils.string2JSON(data),
                (code, result) -> ZGLog.d(TAG, "showPushDialog " + code + " " + result));
    }

    /**
     * Asks for {"permission"}; the engine hears {"permission","status"} (1 granted) as event 2053.
     */
    public static void reqPermissionStatus(Context ctx, String data) {
        String permission = JSONUtils.string2JSON(data).optString("permission");
        // An empty permission answers status 0 at once, without asking.
        if (TextUtils.isEmpty(permission)) {
            permissionResult(permission, 0);
            return;
        }
        // A permission already granted answers 1 at once, with no prompt.
        if (PermissionUtils.hasPermissions(ctx, permission)) {
            permissionResult(permission, 1);
            return;
        }
        // ctx must be an Activity; the answer comes later from the user's choice, and only the
        // requested permission is reported.
        PermissionUtils.requestPermissions((Activity) ctx, new PermissionUtils.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(String[] perms) {
                permissionResult(permission, 1);
            }

            @Override
            public void onPermissionsDenied(String[] perms) {
                permissionResult(permission, 0);
            }
        }, permission);
    }

    private static void permissionResult(String permission, int status) {
        // Shared by all paths of reqPermissionStatus; the permission is echoed so the engine can
        // match answers to requests.
        JNIEvent.onEvent(JNIEvent.REQ_PERMISSION_STATUS_RET, new ZGJsonBuilder().add("permission", permission).add("status", status).build().toString());
    }

    /**
     * Hands the push message that opened the app to the engine (event 2025), once.
     */
    public static void pushMsgNotifyGame(Context ctx, String data) {
        // takePushData clears the kept message, so a second call sends nothing.
        RemotePushMsgBean bean = PushManager.getInstance().takePushData();
        if (bean != null) JNIEvent.onEvent(JNIEvent.REMOTE_PUSH_MSG_DELIVER, bean.toString());
    }

    /**
     * {"eventName","data":[{"eventParamName","eventParamValue"}]} to the statistics (event 30000).
     */
    public static void reportFromGame(Context ctx, String data) {
        // The parsed JSON goes to the statistics manager under event id 30000, unchecked.
        StatisticManager.getInstance().eventAchieved(ctx, 30000, JSONUtils.string2JSON(data));
    }

    /**
     * These five handlers differ only in the plug-in action and in the event that carries its
     * answer.
     */
    public static void buglyErrorStackReport(Context ctx, String data) {
        function(ctx, FunctionType.BUGLY_ERROR_STACK_REPORT, data, JNIEvent.RESULT_FOR_GAME_REPORT);
    }

    public static void getFBFriendList(Context ctx, String data) {
        function(ctx, FunctionType.GET_FB_FRIEND_LIST, data, JNIEvent.GET_FACEBOOK_FRIEND_LIST_RESULT);
    }

    public static void inviteFbFriends(Context ctx, String data) {
        function(ctx, FunctionType.INVITE_FB_FRIEND, data, JNIEvent.GET_INVITE_FACEBOOK_FRIEND);
    }

    public static void isFbAccessTokenExpired(Context ctx, String data) {
        function(ctx, FunctionType.IS_FB_TOKEN_EXPIRED, data, JNIEvent.SEND_FACEBOOK_TOKEN_STATUS);
    }

    public static void getH5InviteParams(Context ctx, String data) {
        function(ctx, FunctionType.GET_H5_INVITE_PARAMS, data, JNIEvent.SEND_INVITE_PARAMS);
    }

    /**
     * Runs a function plug-in's action; its answer goes to the engine as the given event.
     */
    private static void function(Context ctx, int action, String data, int event) {
        // Whatever the plug-in answers is wrapped as {"code","data"} and sent as the given event,
        // so a friend list, for example, arrives as GET_FACEBOOK_FRIEND_LIST_RESULT.
        FunctionExtProxy.getInstance().doAction(ctx, action, JSONUtils.string2JSON(data),
                (code, result) -> JNIEvent.onEvent(event, new ZGJsonBuilder().add("code", code).add("data", result).build().toString()));
    }

    /**
     * {"path","params":{..},"tag"}: the game's own request to its server, answered as event 2032
     * {"tag","code","data"} (code 1 answered, 0 failed or bad params).
     */
    public static void gameHttpRequest(Context ctx, String data) {
        JSONObject json = JSONUtils.string2JSON(data);
        // The tag is echoed in the answer so the engine can match it to its request.
        String tag = json.optString("tag");
        String path = json.optString("path");
        // A missing path answers code 0 with "bad params: " and the raw data, and no request is
        // made.
        if (path.isEmpty()) {
            gameHttpResult(tag, 0, "bad params: " + data);
            return;
        }
        RequestApi.getInstance().commonRequest(RequestApi.Api(path, Api.ApiType.COMMON), JSONUtils.toMap(json.optJSONObject("params")), new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                // Any answer from the server counts as code 1, whatever its own ret says; the JSON
                // goes back unchanged.
                gameHttpResult(tag, 1, result);
            }

            @Override
            public void onError(String msg) {
                gameHttpResult(tag, 0, msg);
            }
        });
    }

    /**
     * data is the server's JSON on success, or the error text on failure.
     */
    private static void gameHttpResult(String tag, int code, Object data) {
        JNIEvent.onEvent(JNIEvent.GAME_HTTP_REQUEST_RESULT, new ZGJsonBuilder().add("tag", tag).add("code", code).add("data", data).build().toString());
    }

    /**
     * The player's role data ({"roleId","roleName","level","serverId",...}) to the report server
     * and to the login channel.
     */
    public static void reportGameDataNew(Context ctx, String data) {
        // Parsed once and used for both the server report and the channel.
        JSONObject json = JSONUtils.string2JSON(data);
        // The whole JSON becomes the request parameters; with a null callback, the outcome is not
        // seen.
        RequestApi.getInstance().commonRequest(RequestApi.Api("report/gameData", Api.ApiType.REPORT), JSONUtils.toMap(json), null);
        ILoginBase channel = LoginManager.getInstance().getLoginChannel(null);
        // Without a login channel, only the server report is made.
        if (channel != null) channel.updateGameRoleInfo(ctx, json);
    }

    /**
     * {"code":15xxx,"data"}: a game business event, reported in set 15.
     */
    public static void gameBusinessReport(Context ctx, String data) {
        JSONObject json = JSONUtils.string2JSON(data);
        // With no code nothing is reported; a code that is not a number becomes 0 through optInt.
        if (!json.has("code")) {
            ZGLog.d(TAG, "gameBusinessReport without code: " + data);
            return;
        }
        // The data value is sent as a string, "" when it is absent.
        ReportManager.getInstance().eventReport(ReportConstant.GAME_COMMON_REPORT, json.optInt("code"), json.optString("data"));
    }

    /**
     * The channel's exit first; else the user confirms, then every activity closes.
     */
    public static void handleExit(Context ctx, String data) {
        ILoginBase channel = LoginManager.getInstance().getLoginChannel(null);
        // A channel that answers true from exit handles leaving by itself, and no dialog is shown.
        if (channel != null && channel.exit(ctx)) return;
        // ctx must be an Activity for the dialog to show; Cancel just closes it.
        ThreadUtils.runOnMainThread(() -> new AlertDialog.Builder(ctx).setMessage(R.string.exit_game_message)
                .setPositiveButton(android.R.string.ok, (d, w) -> exitGame(ctx, data))
                .setNegativeButton(android.R.string.cancel, null).show());
    }

    public static void exitGame(Context ctx, String data) {
        // The exit is reported before killApp closes the activities.
        ReportManager.getInstance().eventReport(ReportConstant.INLINE_GAME_REPORT, ReportConstant.INLINE_GAME_REPORT_EXIT, "");
        ZGActivityLifecycle.getInstance().killApp();
    }

    /**
     * "1" when the music volume is off, "0" otherwise.
     */
    public static String isMusicDisabled(Context ctx, String data) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        // Only the music stream is read, so a silent ringer alone still answers "0".
        return am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 ? "1" : "0";
    }

    /**
     * The customer service contacts of the config; "Call" dials the telephone.
     */
    public static void showCustomerServicePage(Context ctx, String data) {
        // Read from the config at each call; the two values fill the message's two placeholders in
        // this order.
        String qq = ZGBaseConfig.getBaseInfo().getCustomerServiceQq();
        String phone = ZGBaseConfig.getBaseInfo().getCustomerServiceTelephone();
        ThreadUtils.runOnMainThread(() -> new AlertDialog.Builder(ctx).setTitle(R.string.customer_service_title)
                .setMessage(ctx.getString(R.string.customer_service_message, qq, phone))
                .setPositiveButton(R.string.customer_service_call, (d, w) -> ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))))
                .setNegativeButton(android.R.string.cancel, null).show());
    }

    /**
     * Lets the user pick a photo, which is then uploaded as the user icon (event 2026).
     */
    public static void uploadUserIcon(Context ctx, String data) {
        // Only starts the picker; the upload and its event 2026 follow from GamePhotoHelper.
        GamePhotoHelper.pickPhoto((Activity) ctx, true);
    }

    /**
     * Kept for the process: "" until showAuthorizeCode succeeds, then the last code shown.
     */
    private static String authorizeCode = "";

    /**
     * Asks the server for the user's authorize code and shows it.
     */
    public static void showAuthorizeCode(Context ctx, String data) {
        RequestApi.getInstance().commonRequest(RequestApi.Api("user/authorizeCode", Api.ApiType.COMMON), new HashMap<>(), new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                // The code sits under data.code of the answer, as in
                // {"ret":1,"data":{"code":"X1"}}.
                JSONObject code = result.optJSONObject("data");
                // A ret other than 1, or a missing data object, goes to onError, which shows the
                // server's msg as a toast.
                if (result.optInt("ret") != 1 || code == null) {
                    onError(result.optString("msg"));
                    return;
                }
                // Stored before the dialog is built, so getAuthorizeCode has it from then on.
                authorizeCode = code.optString("code");
                new AlertDialog.Builder(ctx).setTitle(R.string.authorize_code_title).setMessage(authorizeCode)
                        .setPositiveButton(android.R.string.ok, null).show();
            }

            @Override
            public void onError(String msg) {
                XToast.showToast(ctx, msg);
            }
        });
    }

    /**
     * The authorize code last shown, or "".
     */
    public static String getAuthorizeCode(Context ctx, String data) {
        return authorizeCode;
    }

    /**
     * The build type: "release" or "debug".
     */
    public static String getEnvironment(Context ctx, String data) {
        return BuildConfig.BUILD_TYPE;
    }

    /**
     * Shares the game's content through the share plug-in; the answer is event 121 {"code","msg"}.
     */
    public static void sendGameShare(Context ctx, String data) {
        // The share result is wrapped with addMsg and sent as the ON_SHARE_NOTIFY event.
        ShareSDK.getInstance().share(ctx, JSONUtils.string2JSON(data), (code, msg) ->
                JNIEvent.onEvent(JNIEvent.ON_SHARE_NOTIFY, new ZGJsonBuilder().add("code", code).addMsg(msg).build().toString()));
    }
}
