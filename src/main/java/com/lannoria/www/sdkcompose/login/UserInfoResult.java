package com.lannoria.www.sdkcompose.login;

/**
 * A login's outcome: whether the user came from the session already open.
 */
public class UserInfoResult {

    private final boolean cache;

    public UserInfoResult(boolean cache) {
        this.cache = cache;
    }

    public boolean isCache() {
        return cache;
    }
}
