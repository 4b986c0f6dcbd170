/*
 * Holds the string event names shared as interface constants. Their values mix snake_case and
 * camelCase and do not always match the constant names, so events must be matched by the exact
 * string value.
 */
package com.lannoria.zrouter_api;

public interface EventType {
    /*---------------game event type start----------------*/
    String ZGSDK_INIT = "ZGSDK_init";
    String ON_NEW_AD_LOADED = "on_new_ad_loaded";
    /**
     * The value shortens the word to "succ", so listeners must use this constant rather than
     * spelling the name out.
     */
    String ON_USER_LOGIN_PLAT_SUCCESS = "on_user_login_plat_succ";
    String ON_ACCEPT_PRIVACY_PROTOCOL = "onAcceptPrivacyProtocol";
    String ON_DISMISS_LOADING_DIALOG = "onDismissLoadingDialog";
    String ON_PUSH_DATA_PARSE_SUCCESS = "onPushDataParseSuccess";
    String ON_GET_FACEBOOK_PROFILE_RESULT = "onGetFacebookProfileResult";
    String ON_GAME_CENTER_STATE_CHANGE = "on_game_center_state_change";
    /*---------------game event type end----------------*/

    String ON_GAME_DATA = "onGameData";
    String ON_GAME_EVENT = "onGameEvent";

}
