/*
 * Holds the integer codes that name functions. The codes are not contiguous (400s, 700 and 900s),
 * so they must be matched one by one rather than by range.
 */
package com.lannoria.zrouter_api;

public interface FunctionType {
     int START_VIDEO = 700;
     int GET_PUSH_STATUS = 410;
     int SHOW_PUSH_DIALOG = 411;
     int BIND_REGISTER_ID = 412;
     int IS_FB_TOKEN_EXPIRED = 901;
     int BUGLY_ERROR_STACK_REPORT = 408;
     int INVITE_FB_FRIEND = 902;
     int GET_FB_FRIEND_LIST = 903;
     int GET_H5_INVITE_PARAMS = 904;
     int GET_GAID = 905;
     int SHOW_AI_HELP_DIALOG = 906;
}
