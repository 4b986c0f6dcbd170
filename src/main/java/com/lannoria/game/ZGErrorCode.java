/*
 * Defines named result codes that SDK calls report as integers through getCode. Values are grouped
 * by range: small numbers for general and login results, 1001–1030 for payment, 1100–1107 for
 * verification and anti-addiction pay checks, 1201–1206 for promotion, and 1301–1304 for tool,
 * update and network failures. Declaration order does not follow code order, so ordinal() and
 * values() differ from numeric order; for example SDK_NO_INIT(1030) is declared before
 * SDK_PAY(1005).
 */
package com.lannoria.game;

/**
 * 错误码
 */
public enum ZGErrorCode {
    /**
     * 错误
     */
    ERROR(-1),
    /**
     * 成功
     */
    SUCCEED(1),
    /**
     * 取消
     */
    CANCEL(2),

    /**
     * 登录失败
     */
    LOGIN_FAILURE(3),

    /**
     * 取消登录
     */
    LOGIN_CANCLE(4),

    /**
     * 取消切换登录
     */
    SWITCH_ACCOUNT_CANCLE(5),

    /**
     * 切换登录失败
     */
    SWITCH_ACCOUNT_FAILURE(6),

    /**
     * 第三方登录异常
     */
    LOGIN_SDK_FAILURE(7),

    /**
     * 登录:未实名信息
     */
    LOGIN_NO_REAL_NAME(8),

    /**
     * 非法参数
     */
    SMS_PAY_ILLEGAL_ARGUMENT(1001),
    /**
     * 正在调起短信支付
     */
    SMS_PAY(1002),
    /**
     * 短信支付发送失败
     */
    SMS_SENT_FAILURE(1003),
    /**
     * 取消支付
     */
    DIALOG_PAY_CANCEL(1004),
    /**
     * SDK 非法参数
     */
    SDK_INIT_ILLEGAL_ARGUMENT(1015),
    /**
     * SDK 未初始化
     */
    SDK_NO_INIT(1030),
    /**
     * 调起 SDK 支付
     */
    SDK_PAY(1005),

    /**
     * sdk支付取消
     */
    SDK_PAY_CANCEL(1006),

    /**
     * sdk支付错误
     */
    SDK_PAY_FAILURE(1010),

    /**
     * sdk支付参数错误
     */
    SDK_PAY_ILLEGAL_ARGUMENT(1007),

    /**
     * sdk支付处理中
     */
    SDK_PAY_PROCESSING(1008),

    /**
     * 支付错误/未知错误/SDK支付错误
     */
    SDK_PAY_UNKNOWN_ERROR(1009),

    /**
     * 代币支付错误
     */
    PLATCOIN_PAY_FAILURE(1011),
    /**
     * 网页支付错误
     */
    WEB_PAY_FAILURE(1012),
    /**
     * 调用短信支付
     */
    INVOKE_SMS_PAY(1013),
    /**
     * 短信支付无权限
     */
    SMS_PAY_PERMISSION_DENIED(1014),


    /**
     * 支付取消
     */
    PAY_CANCEL(1016),
    /**
     * 未知错误
     */
    PAY_USELESS(1017),
    /**
     * 支付参数错误
     */
    PAY_PARAM_ERROR(1018),

    /**
     * 支付错误
     */
    PAY_ERROR(1010),

    /**
     * 支付未知错误
     */
    PAY_UNKNOWN,

    /**
     * 申请证书失败
     */
    MMPLUS_APPLY_CERT_FAILURE(1100),
    /**
     * 认证失败
     */
    MMPLUS_AUTH_FAILURE(1101),
    /**
     * 获取反应题目失败
     */
    MMPLUS_GET_DY_QUEST_FAILURE(1102),
    /**
     * 申请反应答案失败
     */
    MMPLUS_GET_DY_ANSWER_FAILURE(1103),
    /**
     * 校验答案失败
     */
    MMPLUS_GET_CHECK_ANSWER_FAILURE(1104),
    /**
     * 客户端防沉迷-没有成年，提示获取sdk前的充值信息，当做支付失败处理
     */
    MMYASUO_PRE_PAY_FAILURE(1105),
    /**
     * 客户端防沉迷-成年，提示获取sdk前的充值信息，当做支付成功
     */
    MMYASUO_PRE_PAY_SUCCESS(1106),
    /**
     * 客户端防沉迷-显示充值面板
     */
    MMYASUO_PAY_DIALOG_SHOW(1107),

    /**
     * 限制时间内混服
     */
    H5_PAY_USE_TIME(1020),

    /**
     * H5充值面板消失
     */
    H5_PAY_DIALOG_DISMISS(1021),

    PAY_CALLBACK_TIMEOUT(1028),


    //code 从1201开始 推广接口
    /**
     * 游戏支付
     */
    GAME_PAY(1201),

    /**
     * 游戏支付二次确认
     */
    GAME_PAY_CONFIRM(1202),

    /**
     * 游戏支付取消
     */
    GAME_PAY_CANCEL(1203),

    /**
     * 终止推广
     */
    PROMOTE_ABORT(1204),

    /**
     * 取消推广
     */
    PROMOTE_CANCEL(1205),

    /**
     * 推广失败
     */
    PROMOTE_FAILED(1206),

    /**
     * tool 任务执行失败
     */
    CMD_TASK_FAILED(1301),

    /**
     * 检查新版本失败
     */
    UPDATE_GAME_FAILED(1302),

    /**
     * 网络请求失败
     */
    NETWORK_ERROR(1303),

    /**
     * 服务器错误
     */
    SERVER_ERROR(1304);



    /**
     * Used only by PAY_UNKNOWN, the one constant declared without a value, so code keeps Java's
     * int default and getCode returns 0 for it.
     */
    ZGErrorCode() {
    }
    /**
     * Set once by the int constructor; the enum has no setter, so each constant's value stays
     * fixed.
     */
    private int code;

    ZGErrorCode(int code) {
        this.code = code;
    }

    /**
     * This returns the numeric value that callers compare against, not the ordinal; for example
     * PAY_CANCEL gives 1016 even though its position in the declaration is different.
     */
    public int getCode() {
        return code;
    }
}
