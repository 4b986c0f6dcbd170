package com.lannoria.channelcore.login;

/**
 * A channel's login answer: the message (the user JSON on success).
 */
public class LoginRet {

    private final String msg;

    public LoginRet(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
