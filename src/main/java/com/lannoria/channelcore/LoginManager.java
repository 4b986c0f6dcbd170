package com.lannoria.channelcore;

import android.content.Context;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.ibase.ILoginBase;
import com.lannoria.channelcore.login.LoginRet;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.lannoria.zrouter_api.EventType;
import com.melrevo.utils.JSONUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login through the channel plug-ins: the channel signs the user in, the platform server checks
 * that result and answers with the platform user, which is kept and announced.
 */
public class LoginManager {

    public interface GameLogoutListener {
        void logout();
    }

    private GameLogoutListener gameLogoutListener;

    private LoginManager() {
    }

    private static class InnerClass {
        private static final LoginManager ins = new LoginManager();
    }

    public static LoginManager getInstance() {
        return InnerClass.ins;
    }

    /**
     * The names of the channels that can sign a user in.
     */
    public JSONArray getLoginSDK() {
        JSONArray names = new JSONArray();
        for (ChannelOwn own : ChannelSDK.getInstance().getChannelOwnList()) {
            if (own.getAdapter() instanceof ILoginBase) names.put(own.getMeta().getName());
        }
        return names;
    }

    /**
     * The login channel of that name, or the first one when the name is none of theirs.
     */
    public ILoginBase getLoginChannel(String name) {
        ILoginBase first = null;
        for (ChannelOwn own : ChannelSDK.getInstance().getChannelOwnList()) {
            if (!(own.getAdapter() instanceof ILoginBase)) continue;
            if (own.getMeta().getName().equals(name)) return (ILoginBase) own.getAdapter();
            if (first == null) first = (ILoginBase) own.getAdapter();
        }
        return first;
    }

    public String getSupportAccountSwitch() {
        ILoginBase channel = getLoginChannel(null);
        return channel == null ? "0" : channel.getSupportAccountSwitch();
    }

    /**
     * Code 1 once the platform user is kept; 7 cancelled, 8 not supported, other codes failed.
     */
    public void login(Context context, String loginStyle, ICommonCallback<LoginRet> callback) {
        ILoginBase channel = getLoginChannel(loginStyle);
        if (channel == null) {
            callback.onFinished(8, new LoginRet("no login channel"));
            return;
        }
        channel.login(context, JSONUtils.string2JSON(loginStyle), platformLogin(callback));
    }

    public void switchAccount(Context context, JSONObject params, ICommonCallback<LoginRet> callback) {
        ILoginBase channel = getLoginChannel(params.optString("loginSdk"));
        if (channel == null) {
            callback.onFinished(8, new LoginRet("no login channel"));
            return;
        }
        channel.switchAccount(context, params, platformLogin(callback));
    }

    public void registerGameLogoutListener(GameLogoutListener listener) {
        gameLogoutListener = listener;
    }

    /**
     * Signs out of the channel, then takes the game back to its login entry.
     */
    public void logout(Context context, String params) {
        ILoginBase channel = getLoginChannel(JSONUtils.string2JSON(params).optString("loginSdk"));
        ICommonCallback<String> done = (code, msg) -> {
            if (gameLogoutListener != null) gameLogoutListener.logout();
        };
        if (channel == null) {
            done.onFinished(1, "");
        } else {
            channel.logout(context, done);
        }
    }

    /**
     * Checks the channel's result with the platform server before the caller hears of it.
     */
    private ICommonCallback<LoginRet> platformLogin(ICommonCallback<LoginRet> callback) {
        return (code, ret) -> {
            if (code != 1) {
                callback.onFinished(code, ret);
                return;
            }
            HashMap<String, Object> params = JSONUtils.toMap(JSONUtils.string2JSON(ret.getMsg()));
            ZGSDKBase.getInstance().clearUserInfo();
            RequestApi.getInstance().commonRequest(RequestApi.Api("user/login", Api.ApiType.COMMON), params, new RequestApi.RequestCallback() {
                @Override
                public void onFinished(JSONObject result) {
                    JSONObject user = result.optJSONObject("data");
                    if (result.optInt("ret") != 1 || user == null) {
                        onError(result.optString("msg", result.toString()));
                        return;
                    }
                    ZGSDKBase.getInstance().setUserInfo(user);
                    LiveEventBus.get(EventType.ON_USER_LOGIN_PLAT_SUCCESS).post(user.toString());
                    callback.onFinished(1, new LoginRet(user.toString()));
                }

                @Override
                public void onError(String msg) {
                    callback.onFinished(3, new LoginRet(msg));
                }
            });
        };
    }
}
