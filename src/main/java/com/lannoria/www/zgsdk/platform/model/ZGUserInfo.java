/*
 * Plain holder of the signed-in user's fields. RequestApi.buildParams sends the id as "userId",
 * the time as "encTime" and the key as "signKey" on each request while the user is valid.
 */
package com.lannoria.www.zgsdk.platform.model;

public class ZGUserInfo {

    private String userId;
    private String key;
    /**
     * Kept as a string and sent exactly as stored.
     */
    private String time;
    private String username;
    private String mobile;
    /**
     * Defaults to 0 while unset.
     */
    private int regStatus;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getRegStatus() {
        return regStatus;
    }
}
