/*
 * Gathers as string constants the relative request paths used for payment queries, payment-result
 * reporting, account-cancellation tips and the cancellation password update, so callers share one
 * value for each path.
 */
package com.lannoria.channelcore.service;

public final class RequestChannelId {

    /**
     * The private constructor keeps this holder of constants from being instantiated, and the
     * final class cannot be subclassed.
     */
    private RequestChannelId(){}

    /**
     * 1、请求小屏App支持的支付方式接口
     */
    public static final String GET_PAY_TYPE = "pay/common/getBanana";

    /**
     *  2、小屏移动App端请求中心MOP生成订单信息接口
     */
    public static final String GET_PAY_INFO = "pay/common/getOrange";

    /**
     * 3、小屏移动App端上报中心MOP获取订单结果接口
     */
    public static final String GET_PAY_RESULT = "pay/common/getPayResult";

    /**
     * 4、小屏移动App端上报中心MOP第三方分发苹果接口
     */
    public static final String GET_APPLE = "pay/common/getApple";

    /**
     * 5、获取三方sdk整个接入需要的配置信息
     */
    public static final String INIT_THIRD_SDK = "pay/common/getPayInitConfig";

    /**
     * 6、小屏移动App端上报中心MOP支付结果
     */
    public static final String NOTIFY_PAY_RESULT = "report/cliectPayReport";

    /**
     * 7、获取注销账号提示信息
     */
    public static final String GET_CANCELLATION_TIP = "uroute/cancellation/tips";

    /**
     * 8、注销账号修改用户口令
     */
    public static final String UPDATE_USER_INFO = "wap/user/upUserInfo";

}
