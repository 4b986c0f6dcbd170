/*
 * String constants used as map or JSON keys for game, goods, order and ad parameters, plus
 * shared-preferences file names.
 */
package com.lannoria.www.zgsdk;

/**
 * Base常量
 */
public class ZGSDKConstant {

    /**
     * 游戏id
     */
    public static final String GAME_ID = "gameId";

    public static final String GAME_VERSION = "gameVersion";

    public static final String ITEM_ID = "itemId";

    public static final String ITEM_NUM = "itemNum";

    public static final String ORIENTATION = "orientation";

    /**
     * A separate key from ORIENTATION, so login and general orientation are stored apart.
     */
    public static final String LOGIN_ORIENTATION = "login_orientation";

    /**
     * 商品ID
     */
    public static final String GOODS_ID = "goodsid";

    /**
     * 商品名称
     */
    public static final String GOODS_NAME = "goodsname";
    /**
     * 商品数量
     */
    public static final String GOODS_COUNT = "goodscount";


    /**
     * 商品描述
     */
    public static final String GOODS_DESC = "goodsdesc";

    /**
     * 价格
     */
    public static final String PRICE = "price";

    /**
     * 是否是个性化广告
     */
    public static final String PERSONALIZED = "personalized";

    /**
     * 支付Sign
     */
    public static final String PAY_SIGN = "paySign";

    /**
     * Sp名称
     */
    public static final String ZGINIT = "ZGINIT";


    /**
     * 统一订单id
     */
    public static final String ORDERID = "orderId";

    /**
     * Preference file in which ZGSDKBase stores the encoded user id, key and time under c_KU, c_KY
     * and c_TE.
     */
    public static final String SAVE_USERINFO_SPNAME = "ZGSaveUserInfo";


    //指定兑换礼包的支付游戏Id
    public static final String CHARGE_GAME_ID = "chargeGameId";

    //是否关闭第三方所有广告
    public static final String IS_ClOSE_ALLADVERT = "is_close_alladvert";
    /**
     * A distinct string from IS_ClOSE_ALLADVERT ("sp_" prefix), so the two never share one key.
     */
    public static final String SP_IS_ClOSE_ALLADVERT = "sp_is_close_alladvert";


    //来自游戏中心
    public static final String FROM_GAMECENTER = "fromGameCenter";
}
