/*
 * Singleton that holds the application context and the logged-in user, and keeps the user's id,
 * key and time in shared preferences. setUserInfo parses the JSON with Gson, keeps it in memory
 * and saves the three fields Base64-encoded on a background thread. getCacheUserInfo reads them
 * back into a cached object, which every save or clear resets so the next read reloads it. spLock
 * orders preference writes, removals and reloads. attachBaseApplication or initApplication must
 * run before any preference access, because that uses mApplicationContext.
 */
package com.lannoria.www.zgsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.notice.ZenNoticeHelper;
import com.lannoria.www.utils.ZGAndroidUtils;
import com.lannoria.www.zgsdk.platform.model.ZGUserInfo;
import com.melrevo.security.Base64Utils;
import com.melrevo.utils.BaseSpNormal;
import com.melrevo.utils.ThreadUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ZGSDKBase {

    /**
     * Null until attachBaseApplication or initApplication sets it; every shared-preferences call
     * below passes it.
     */
    private Context mApplicationContext;

    private ZGUserInfo mUserInfo;

    private JSONObject mUserJson;

    /**
     * Guards the three preference keys and zgCacheUserInfo together, so a reload cannot interleave
     * with a save or a clear.
     */
    private final Object spLock = new Object();

    /**
     * Built from preferences by getCacheUserInfo; set back to null after each save or clear to
     * force the next call to reload.
     */
    private ZGUserInfo zgCacheUserInfo = null;

    private ZGSDKBase() {
    }

    private static class InnerClass {
        private final static ZGSDKBase ins = new ZGSDKBase();
    }

    public static ZGSDKBase getInstance() {
        return InnerClass.ins;
    }

    public void attachBaseContext(Context base) {
        ZGBaseConfig.initConfig(base);
    }

    public void attachBaseApplication(Application application) {
        mApplicationContext = application;
    }

    public void initApplication(Application application) {
        mApplicationContext = application;
        ZenNoticeHelper.init(application);
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public ZGUserInfo getUserInfo() {
        return mUserInfo;
    }

    public JSONObject getUserJson() {
        return mUserJson;
    }

    /**
     * @hide 内部使用，请勿在游戏层调用。
     * 校验用户信息是否完整
     */
    public boolean isUserInfoLegalize() {
        // All three fields must be non-empty: a user with id and key but empty time counts as
        // incomplete.
        return mUserInfo != null &&
                !TextUtils.isEmpty(mUserInfo.getUserId()) &&
                !TextUtils.isEmpty(mUserInfo.getKey()) &&
                !TextUtils.isEmpty(mUserInfo.getTime());
    }

    /**
     * @hide 内部使用，请勿在游戏层调用。
     * 设置用户信息
     */
    public void setUserInfo(JSONObject jsonObjects) {

        if (jsonObjects == null) {
            return;
        }
        // 更新用户信息
        ZGUserInfo userInfo = new Gson().fromJson(jsonObjects.toString(), ZGUserInfo.class);
        String mobile = userInfo.getMobile();
        // A mobile of "0" or empty keeps the parsed username; any other value replaces it, e.g.
        // mobile "555" gives username "555".
        if (!TextUtils.isEmpty(mobile) && !mobile.equals("0")) userInfo.setUsername(mobile);

        mUserInfo = userInfo;
        try {
            // This writes into the caller's JSON object after parsing, so the stored JSON has
            // "imei" but mUserInfo does not; putOpt adds nothing when the value is null.
            jsonObjects.putOpt("imei", ZGAndroidUtils.matchUserTag(getInstance().getApplicationContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saving runs off the calling thread with the local userInfo, so a later setUserInfo does
        // not change what this save writes.
        ThreadUtils.executeRunnable(() -> saveUserInfo2Sp(userInfo));
        mUserJson = jsonObjects;
    }

    /**
     * @hide 内部使用，请勿在游戏层调用。
     * 清除登录缓存
     */
    public void clearUserInfo() {
        // Memory only: the preferences stay, so the next getCacheUserInfo still loads the last
        // saved user.
        mUserInfo = null;
        mUserJson = null;
        zgCacheUserInfo = null;
    }

    /**
     * @hide 内部使用，请勿在游戏层调用。
     * 清除登录缓存
     */
    public void clearUserInfoWithCache() {
        // Removes the stored keys and the loaded cache, so the next getCacheUserInfo finds no user.
        mUserInfo = null;
        mUserJson = null;
        synchronized (spLock) {
            zgCacheUserInfo = null;
            final BaseSpNormal.SpNormal spNormal = BaseSpNormal.getInstance().getSP(mApplicationContext, ZGSDKConstant.SAVE_USERINFO_SPNAME);
            if (spNormal.contains("c_KU")) {
                spNormal.remove("c_KU");
            }
            if (spNormal.contains("c_KY")) {
                spNormal.remove("c_KY");
            }
            if (spNormal.contains("c_TE")) {
                spNormal.remove("c_TE");
            }
        }
    }

    /**
     * @hide 内部使用，请勿在游戏层调用。
     */
    private void saveUserInfo2Sp(ZGUserInfo zgUserInfo) {
        if (zgUserInfo == null) return;
        synchronized (spLock) {
            // The three values go under c_KU, c_KY and c_TE, each Base64-encoded;
            // clearUserInfoWithCache and getCacheUserInfo use the same keys.
            final BaseSpNormal.SpNormal spNormal = BaseSpNormal.getInstance().getSP(mApplicationContext, ZGSDKConstant.SAVE_USERINFO_SPNAME);
            spNormal.saveString("c_KU", Base64Utils.encode(zgUserInfo.getUserId()));
            spNormal.saveString("c_KY", Base64Utils.encode(zgUserInfo.getKey()));
            spNormal.saveString("c_TE", Base64Utils.encode(zgUserInfo.getTime()));
            zgCacheUserInfo = null;
        }

    }


    /**
     * @hide 内部使用，请勿在游戏层调用。
     * 获取缓存信息
     */
    public ZGUserInfo getCacheUserInfo() {
        // Fast path outside the lock once a cache object exists, so a loaded cache is never
        // re-read until something resets it.
        if (zgCacheUserInfo != null) {
            return zgCacheUserInfo;
        }
        synchronized (spLock) {
            if (zgCacheUserInfo == null) {
                // The method always returns an object: with nothing stored, it has no id, key or
                // time filled in.
                zgCacheUserInfo = new ZGUserInfo();
            }
            final BaseSpNormal.SpNormal spNormal = BaseSpNormal.getInstance().getSP(mApplicationContext, ZGSDKConstant.SAVE_USERINFO_SPNAME);
            String c_KU = spNormal.getString("c_KU", "");
            // Key and time are read only when a user id is stored; an empty c_KU leaves all three
            // unset.
            if (!TextUtils.isEmpty(c_KU)) {
                zgCacheUserInfo.setUserId(Base64Utils.decode(c_KU, StandardCharsets.UTF_8.name()));
                String c_KY = spNormal.getString("c_KY", "");
                if (zgCacheUserInfo != null && !TextUtils.isEmpty(c_KY)) {
                    zgCacheUserInfo.setKey(Base64Utils.decode(c_KY, StandardCharsets.UTF_8.name()));
                }
                String c_TE = spNormal.getString("c_TE", "");
                if (zgCacheUserInfo != null && !TextUtils.isEmpty(c_TE)) {
                    zgCacheUserInfo.setTime(Base64Utils.decode(c_TE, StandardCharsets.UTF_8.name()));
                }
            }
        }
        return zgCacheUserInfo;
    }
}
