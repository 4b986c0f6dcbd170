/*
 * Defines the login operations a channel supplies: only login must be implemented. bind, logout
 * and switchAccount default to calling back code 8 with "no support function", exit defaults to
 * false, account switching reports "1", and the role update, play-time and anti-addiction hooks do
 * nothing.
 */
package com.lannoria.channelcore.ibase;

import android.content.Context;

import com.lannoria.channelcore.login.LoginRet;
import com.lannoria.www.ibase.ICommonCallback;

import org.json.JSONObject;

public interface ILoginBase {

    default String getSupportAccountSwitch() {
        return "1";
    }

    void login(Context activity, JSONObject obj, final ICommonCallback<LoginRet> callback);

    default void bind(final Context activity, JSONObject obj, final ICommonCallback<LoginRet> callback) {
        // A null callback is skipped, so these defaults never throw for it.
        if (null != callback)
            callback.onFinished(8, new LoginRet("no support function"));
    }

    default void logout(final Context activity, final ICommonCallback<String> callback) {
        if (null != callback)
            callback.onFinished(8, "no support function");
    }

    default void switchAccount(final Context activity, JSONObject obj, final ICommonCallback<LoginRet> callback) {
        if (null != callback)
            callback.onFinished(8, new LoginRet("no support function"));
    }

    default boolean exit(Context activity) {
        return false;
    }

    /*updateGameRoleInfo 角色更新信息*/
    default void updateGameRoleInfo(Context activity, JSONObject obj) {
    }

    default void reportPlayTime(String playTime) {
    }

    default void clockGameAntiAddiction(final String start) {
    }
}
