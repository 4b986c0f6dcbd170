/*
 * Bridges engine requests to the channel login, account, and pay SDKs, and sends their results
 * back to the game through JNIEvent. Login and account-switch requests go through thirdLogin or
 * thirdSwitch, and both end in onNewLoginBack. That method picks one of two callback formats using
 * the static newLoginOrSwitchAccount flag: newLogin and newSwitchAccount set it, and login clears
 * it. The flag is shared, so whichever entry point ran last decides the format for every later
 * result. A successful login or switch also posts MSG_LOGIN_DONE to the game SDK's sequential
 * handler. Product queries and user-info edits report their own result events.
 */
package com.lannoria.game.enginejni.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.channelcore.LoginManager;
import com.lannoria.channelcore.PayManager;
import com.lannoria.channelcore.account.cancelation.ZenAccountCancelRegulationDialog;
import com.lannoria.channelcore.login.LoginRet;
import com.lannoria.game.ZGErrorCode;
import com.lannoria.game.enginejni.EngineConfig;
import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.game.sdk.SequentialHandler;
import com.lannoria.game.service.GameRequestApi;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.gamecore.R;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.sdkcompose.ZGSDK;
import com.lannoria.www.sdkcompose.login.IAccountCallback;
import com.lannoria.www.sdkcompose.login.UserInfoResult;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.JSONUtils;
import com.melrevo.utils.ThreadUtils;
import com.melrevo.widget.XToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelEX {

    private static final String TAG = "CExt";

    /**
     * Result codes passed as ret to onNewLoginBack. SWITCH_ACCOUNT_CANCELED is dropped on the
     * legacy path and reaches the game only in the JSON path.
     */
    public static final int SUCCEED = 1;
    public static final int FAILED = 0;
    public static final int CANCELED = 2;
    public static final int SWITCH_ACCOUNT_CANCELED = 3;
    public static final int NO_REAL_NAME = 4;

    public static final String EVENT_LOGIN = "event_login_success";

    /**
     * Decides how onNewLoginBack reports results. Because it is static, a late callback from an
     * earlier request is formatted by whichever entry point ran most recently.
     */
    public static boolean newLoginOrSwitchAccount = false;

    /**
     * Ignores both arguments and returns the configured channel.
     */
    public static String getChannel(Context context, String channelOwn) {
        return ZGBaseConfig.getChannel();
    }

    /**
     * Legacy entry point that clears the flag, so results go to JNIEvent.onLoginBack. With
     * newLogin true it starts a login in the style chosen by findRightLoginStyle; with false it
     * starts an account switch with empty params.
     */
    public static void login(final Context ctx, boolean newLogin) {
        ZGLog.i(TAG, "old login：" + newLogin);
        newLoginOrSwitchAccount = false;
        if (newLogin) {
            thirdLogin(ctx, findRightLoginStyle());
        } else {
            thirdSwitch(ctx, "");
        }
    }

    /**
     * Returns "CENTER_LOGIN" when the channel has its own entry for that key, otherwise
     * "GUEST_LOGIN". The value is passed as the channelOwn argument to ZGSDK login.
     */
    private static String findRightLoginStyle(){
        boolean loginOwn = ChannelSDK.getInstance().getChannelOwn("CENTER_LOGIN") != null;
        return loginOwn?"CENTER_LOGIN":"GUEST_LOGIN";
    }

    /**
     * Wraps the login SDK array as {"loginsdk":[...]}. Returns an empty string if the put throws.
     */
    public static String getLoginSdkName(Context context, String channelOwn) {
        JSONArray loginSdk = LoginManager.getInstance().getLoginSDK();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("loginsdk", loginSdk);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void newSwitchAccount(final Context ctx, final String params) {
        newLoginOrSwitchAccount = true;
        thirdSwitch(ctx, params);
    }

    /**
     * Runs LoginManager.switchAccount on the main thread with params parsed by
     * JSONUtils.string2JSON. Result code 1 becomes SUCCEED, 7 becomes SWITCH_ACCOUNT_CANCELED, and
     * any other code except 8 becomes FAILED. Code 8 only shows a toast, so the game gets no login
     * callback for it.
     */
    private static void thirdSwitch(final Context ctx, final String params) {
        Log.d(TAG, "thirdSwitch:" + params);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().switchAccount(ctx, JSONUtils.string2JSON(params), new ICommonCallback<LoginRet>() {
                    @Override
                    public void onFinished(int resultCode, LoginRet loginRet) {
                        if (resultCode == 1) {
                            // The game receives the current user JSON before the handler is told
                            // that login is done.
                            onNewLoginBack(ChannelEX.SUCCEED, ZGSDKBase.getInstance().getUserJson().toString());
                            //游戏层切换账号成功
                            EngineConfig.getGameSDKJava().getSequHandler().sendEmptyMessage(SequentialHandler.MSG_LOGIN_DONE);
                        } else if (resultCode == 7) {
                            loginErrorCallback(ZGErrorCode.SWITCH_ACCOUNT_CANCLE,loginRet.getMsg());
                        } else if (resultCode == 8) {
                            //不支持该功能
                            Toast.makeText(ctx, ctx.getString(R.string.function_not_supported), Toast.LENGTH_SHORT).show();
                        } else {
                            // loginErrorCallback substitutes "login failed" when the SDK message
                            // is empty.
                            loginErrorCallback(ZGErrorCode.SWITCH_ACCOUNT_FAILURE,loginRet.getMsg());
                        }
                    }
                });
            }
        };
        ThreadUtils.runOnMainThread(runnable);
    }

    /**
     * Sets the flag first, so the result of this login arrives as a JSON ON_LOGIN_BACK event.
     */
    public static void newLogin(final Context ctx, final String params) {
        newLoginOrSwitchAccount = true;
        thirdLogin(ctx, params);
    }

    /**
     * channelOwn selects the login style. Every outcome funnels into onNewLoginBack: success sends
     * the user JSON, failure sends "login failed" if the SDK message is empty, and cancel sends
     * CANCELED.
     */
    private static void thirdLogin(Context ctx, String channelOwn) {
        ZGSDK.getInstance().login(ctx, channelOwn, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult user) {
                onNewLoginBack(ChannelEX.SUCCEED, ZGSDKBase.getInstance().getUserJson().toString());

                // Only a non-cached login posts MSG_LOGIN_DONE and registers the logout listener.
                // Restoring a cached session still reports SUCCEED to the game, but skips both
                // steps.
                if (!user.isCache()) {
                    EngineConfig.getGameSDKJava().getSequHandler().sendEmptyMessage(SequentialHandler.MSG_LOGIN_DONE);
                    registerGameLogoutListener();
                }
            }

            @Override
            public void onFailed(String errMsg) {
                onNewLoginBack(ChannelEX.FAILED, TextUtils.isEmpty(errMsg)? "login failed":errMsg);
            }

            @Override
            public void onCancel() {
                onNewLoginBack(ChannelEX.CANCELED, "slogin cancel");
            }
        });
    }
    /**
     * Maps an error code to a ret value and a default message. For example, SWITCH_ACCOUNT_CANCLE
     * with an empty msg gives ret 3 and "switch account cancel", and an unknown code gives ret 0
     * and "login failed".
     */
    private static void loginErrorCallback(ZGErrorCode zgErrorCode,String msg){
        if(zgErrorCode == ZGErrorCode.SWITCH_ACCOUNT_CANCLE){
            onNewLoginBack(ChannelEX.SWITCH_ACCOUNT_CANCELED, TextUtils.isEmpty(msg)? "switch account cancel":msg);
        }else if (zgErrorCode == ZGErrorCode.LOGIN_CANCLE){
            onNewLoginBack(ChannelEX.CANCELED, TextUtils.isEmpty(msg)? "login cancel":msg);
        }else {
            onNewLoginBack(ChannelEX.FAILED, TextUtils.isEmpty(msg)? "login failed":msg);
        }
    }

    /**
     * With the flag set, sends {"code":ret,"msg":msg} as ON_LOGIN_BACK. Without it, passes ret and
     * msg straight to JNIEvent.onLoginBack. For example, cancelling a switch started by
     * login(ctx,false) sends nothing, while the same cancel after newSwitchAccount sends
     * {"code":3,...}.
     */
    public static void onNewLoginBack(int ret, String msg) {
        ZGLog.i(TAG, "newLoginOrSwitchAccount:" + newLoginOrSwitchAccount);
        if (newLoginOrSwitchAccount) {
            JSONObject jsonObject = buildJson(ret, msg);
            // buildJson returns null only when a put throws, and in that case no event is sent.
            if (jsonObject != null) {
                ZGLog.i(TAG, "OnEvent onLoginBack： 131 ret: " + jsonObject);
                JNIEvent.onEvent(JNIEvent.ON_LOGIN_BACK, jsonObject.toString());
            }
        } else {
            if (ret == ChannelEX.SWITCH_ACCOUNT_CANCELED) {
                ZGLog.i(TAG, "SWITCH_ACCOUNT_CANCELED:" + ret);
                return;
            }
            ZGLog.i(TAG, "OnEvent onLoginBack: " + ret + " ret: " + msg);
            JNIEvent.onLoginBack(ret, msg);
        }
    }

    /**
     * For example, buildJson(1,"ok") gives {"code":1,"msg":"ok"}.
     */
    private static JSONObject buildJson(int code, String msg) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    public static String getSupportAccountSwitch(Context ctx, String channelOwn) {
        return  LoginManager.getInstance().getSupportAccountSwitch();
    }

    /**
     * Both callbacks fill the same result object. A response whose "ret" is not 1 is routed to
     * onError as its full JSON text, so that response's "msg" field becomes the reported message.
     */
    public static void modifyUserInfo(final Context context, String params) {
        final JSONObject result = new JSONObject();
        GameRequestApi.modifyUserInformation(params, new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject jsonObject) {
                if (jsonObject.optInt("ret") == 1) {
                    try {
                        //修改成功
                        result.put("ret",1);
                        result.put("msg", "修改成功");
                        JNIEvent.onEvent(JNIEvent.RESULT_MODIFY_USER_INFORMATION, result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    onError(jsonObject.toString());
                }
            }

            @Override
            public void onError(String errMsg) {
                // If errMsg parses as JSON, its "msg" is reported with ret 0. Otherwise the
                // fallback message "请求超时" is used. Either way a toast shows the message when it is
                // non-empty; the success path shows no toast.
                Log.d(TAG , "onError->" + errMsg);
                try {
                    JSONObject jsonObject = new JSONObject(errMsg);
                    result.put("ret",0);
                    result.put("msg", jsonObject.optString("msg"));
                    JNIEvent.onEvent(JNIEvent.RESULT_MODIFY_USER_INFORMATION, result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        result.put("ret",0);
                        result.put("msg", "请求超时");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    JNIEvent.onEvent(JNIEvent.RESULT_MODIFY_USER_INFORMATION, result.toString());
                }

                String msg = result.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    XToast.showToast(context, msg);
                }

            }
        });
    }

    public static void logout(Context ctx, String params){
        ZGSDK.getInstance().logout(ctx, params);
    }

    /**
     * Copies each top-level key as a string via optString, so nested objects or arrays are sent as
     * their JSON text. Invalid JSON sends nothing, and the null callback means the server reply is
     * ignored.
     */
    public static void reportClientPay(Context ctx, String params){
        JSONObject jsonObject = JSONUtils.string2JSON(params);
        if (jsonObject != null) {
            HashMap<String, Object> reportParams = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                reportParams.put(key, jsonObject.optString(key));
            }
            //支付结果上报给后台
            RequestApi.getInstance().commonRequest(RequestApi.Api("report/cliectPayReport", Api.ApiType.REPORT),
                    reportParams, null);
        }
    }

    /**
     * params is unused. ctx must be an Activity for the cast, and the dialog is shown on the main
     * thread.
     */
    public static void userAccountCancellation(final Context ctx, final String params){
        ThreadUtils.runOnMainThread(() -> ZenAccountCancelRegulationDialog.getInstance().showNoticeDialog((Activity) ctx));
    }

    /**
     * Each call registers a new listener. On logout the listener clears the stored user info and
     * then calls handleMessage directly, so the MSG_LOGIN_ENTRY message is processed on the
     * calling thread instead of being queued.
     */
    public static void registerGameLogoutListener(){
        LoginManager.getInstance().registerGameLogoutListener(new LoginManager.GameLogoutListener() {
            @Override
            public void logout() {
                ZGLog.e("tester", "返回登录页");

                Message gotoMsg = Message.obtain();
                gotoMsg.what = SequentialHandler.MSG_LOGIN_ENTRY;
                gotoMsg.obj = "365you://cg/swiAccount/enter";
                ZGSDKBase.getInstance().clearUserInfo();
                EngineConfig.getGameSDKJava().getSequHandler().handleMessage(gotoMsg);
            }
        });
    }

    /**
     * Expects {"inapps":[{"productId":...}],"subs":[...]} and fails with "data json 非法" when both
     * keys are missing or null. An element without productId throws, which is caught and reported
     * as ret 0 with the exception message.
     */
    public static void getProductInfo(Context ctx, String data){
        JSONObject jsonObject = JSONUtils.string2JSON(data);
        if (jsonObject.isNull("inapps") && jsonObject.isNull("subs")){
            notifyProductInfoResult(0,"data json 非法","");
            return;
        }
        try {
            List<String> inappsList =  new ArrayList<>();
            List<String> subsList =  new ArrayList<>();

            JSONArray inapps = jsonObject.optJSONArray("inapps");
            if(inapps != null){
                for (int i = 0 ; i < inapps.length(); i++){
                    inappsList.add(inapps.getJSONObject(i).getString("productId"));
                }
            }
            JSONArray subs = jsonObject.optJSONArray("subs");
            if(subs != null){
                for (int i = 0 ; i < subs.length(); i++){
                    subsList.add(subs.getJSONObject(i).getString("productId"));
                }
            }

            boolean support = PayManager.getInstance().getProductInfo(inappsList, subsList, new ICommonCallback<Object>() {
                @Override
                public void onFinished(int ret, Object msg) {
                    // On success the callback's msg object becomes the data field; on failure its
                    // toString becomes the message and data is empty.
                    if (ret == 1){
                        notifyProductInfoResult(1,"Success",msg);
                    }else {
                        notifyProductInfoResult(0,msg.toString(),"");
                    }
                }
            });
            // PayManager returns false when the current pay method cannot query products, and that
            // is reported as a failure.
            if (!support){
                notifyProductInfoResult(0,"现有支付方式不支持该操作","");
            }
        }catch (Exception e){
            e.printStackTrace();
            notifyProductInfoResult(0,e.getMessage(),"");
        }
    }

    /**
     * Every outcome of getProductInfo is reported here as {ret, msg, data} under
     * RESULT_QUERY_PRODUCT_INFO.
     */
    private static void notifyProductInfoResult(int ret,String msg,Object data){
        JNIEvent.onEvent(JNIEvent.RESULT_QUERY_PRODUCT_INFO, new ZGJsonBuilder().addRet(ret).addMsg(msg).add("data", data).build().toString());
    }

}
