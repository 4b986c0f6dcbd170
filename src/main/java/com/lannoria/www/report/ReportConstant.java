/*
 * Defines the delimiter and numeric codes used to label report events. Most codes come in groups:
 * a short set number such as 2, 5, 12, 21 or 37, and event codes that start with that number, such
 * as 2001–2008, 5001–5054, 12001–12003 or 37001–37006. A report call pairs the two. For example,
 * the device check sends set 12 (APPLICATION_MESSAGE_REPORT) with event 12003 (DEVICE_CHECK). Its
 * payload joins fields with SDK_DELIMITER.
 */
package com.lannoria.www.report;

public class ReportConstant {
    /**
     * 分隔符
     */
    public static final String SDK_DELIMITER = "#";
    /**
     * Events 2001 to 2008 belong to set 2, DATE_COLLECT_SET below.
     */
    public static final int AES_RESULT = 2003;
    /**
     * 错误信息
     */
    public static final int ERROR_MSG = 2005;
    /**
     * 启动进程时间
     */
    public static final int START_TIME = 2004;

    public static final int LAUNCH_PARAMS = 2008;

    public static final int HTTP_COLLECT = 2001;
    public static final int DATE_COLLECT_SET = 2;
    public static final int PHONE_NUMBER_COLLECT = 2002;
    /**
     * 升级
     */
    @Deprecated
    public static final int REQUEST_CHECK_UPDATE = 3001;
    /**
     * Set code for the 3xxx update and download events. The group is not contiguous: after 3007 it
     * jumps to 3019 and 3020.
     */
    public static final int CHECK_UPDATE_SET = 3;

    /**
     * 不用
     */
    @Deprecated
    public static final int CHECK_UPDATE_RESULT = 3002;
    public static final int DOWNLOAD_HINT_DIALOG = 3003;

    public static final int DOWNLOAD_CANCLE = 3004;

    public static final int DOWNLOAD_STAR = 3005;

    public static final int DOWNLOAD_FAILED = 3006;

    public static final int DOWNLOAD_SUCCESS = 3007;

    public static final int DOWNLOAD_PAUSED = 3019;

    public static final int DOWNLOAD_REMOVE = 3020;

    /**
     * 任务
     */
    public static final int REQUEST_TASK = 4001;

    public static final int TASK_FAILED = 4002;

    public static final int TASK_SUCCESS = 4003;

    /**
     * Set code for the 4001–4003 task events. Unlike most groups, it is declared after its events.
     */
    public static final int TASK_STATUS_SET = 4;

    /**
     * 开放面板从服务器获取请求才上报[0]，拉起面板上报[1]
     */
    public static final int OPEN_PANEL_TYPE = 1;

    /**
     * 启动APP
     */
    public static final int START_APP = 5001;
    /**
     * Set code for the largest group, 5001 through 5054. These codes are not declared in numeric
     * order (5029, 5032 and 5050–5054 appear further down), so check the whole class before
     * choosing a new value.
     */
    public static final int START_APP_SET = 5;

    public static final int LOGIN_ACTIVITY = 5002;
    /**
     * 游戏Activity入口
     */
    public static final int GAME_ACTIVITY = 5003;
    public static final int LOAD_SO = 5004;

    /**
     * 初始化
     */
    public static final int SDK_INIT = 5005;
    public static final int SDK_INIT_SUCCESS = 5006;
    public static final int SDK_INIT_FAILED = 5007;

    /**
     * 请求登录
     */
    public static final int REQUEST_LOGIN = 5008;
    public static final int LOGIN_SUCCESS = 5009;
    public static final int LOGIN_FAILED = 5010;

    /**
     * init各插件
     */
    public static final int INIT_THIRT_PAY = 5011;
    public static final int INIT_PUSH_PLUGIN = 5012;
    public static final int INIT_LOCATION_PLUGIN = 5013;
    public static final int INIT_SHARE_PLUGIN = 5014;
    public static final int INIT_SCOKET_PLUGIN = 5015;
    public static final int INIT_AD_PLUGIN = 5016;
    /**
     * 已废弃
     */
    @Deprecated
    public static final int INIT_UMENG_PLUGIN = 5017;

    /**
     * 三方登录
     */
    public static final int LOGINTHIRD_SUCCESS = 5018;
    public static final int LOGINTHIRD_FAILER = 5019;
    public static final int LOGINTHIRD_CANCEL = 5020;
    public static final int LOGINTHIRD = 5021;

    /**
     * 耗时
     */
    @Deprecated
    public static final int START_TIME_UP = 5022;
    /**
     * 不需要
     */
    @Deprecated
    public static final int SHOW_LOADING_DIALOG = 5024;
    @Deprecated
    public static final int DISMISS_LOADING_DILOA = 5025;

    /**
     * 切换账号
     */
    public static final int SWITCH_ACCOUNT_SUCCESS = 5026;
    public static final int SWITCH_ACCOUNT_FAILED = 5027;
    /**
     * 不需要
     */
    @Deprecated
    public static final int START_LOGIN_ACTIVITY = 5028;

    /**
     * 绑定
     */
    public static final int BIND_THIRD_FAILER = 5030;
    public static final int BIND_THIRD_SUCCESS = 5031;

    /**
     * 游戏内事件上报
     */
    public static final int OG_EVENT_ID = 23;
    /**
     * Events of set 23, declared just above, use 23005–23010 and keep the set number as a prefix.
     */
    public static final int OG_CUSTOM_EVENT_ID = 23005;
    public static final int OG_HEART_BEAT_EVENT_ID = 23007;
    public static final int OG_REGISTER_EVENT_ID = 23008;
    public static final int OG_LOGIN_EVENT_ID = 23009;
    public static final int OG_PAY_EVENT_ID = 23010;

    /**
     * 动态埋点
     */
    public static final int THIRD_BEHAVIOR = 5033;

    @Deprecated
    public static final int AGREEMENT_END = 5052;
    @Deprecated
    public static final int AGREEMENT_REQ = 5051;
    public static final int GAME_LOGIN_END = 5054;
    public static final int GAME_LOGIN_REQ = 5053;
    public static final int LOGIN_CANCEL = 5050;

    /**
     * Set 6 pairs with 6005 only. The next two constants carry 5xxx codes, so they belong to set
     * 5.
     */
    public static final int THIRD_SDK_REPORT = 6;
    /**
     * 不需要
     */
    @Deprecated
    public static final int OPPO_LOGIN_EVENT = 6005;
    public static final int VERIFY_THIRD_RET = 5032;
    public static final int DISAGREE_USER_PROTOCOL = 5029;

    /**
     * Set code for ad reports; no event codes with this prefix are declared here.
     */
    public static final int AD_REPORT = 14;

    /**
     * applist
     */
    public static final int APPLICATION_MESSAGE_REPORT = 12;

    /**
     * 游戏额外数据上报
     */
    public static final int GAME_COMMON_REPORT = 15;

    /**
     * 游戏额外数据上报
     */
    public static final int GAME_COMMON_REPORT_DOWNLOAD = 15001;

    /**
     * 荣耀设备的信息
     */
    public static final int HONOR_NEW_DEVICE_DATA = 39008;

    /**
     * 非初始化传数据，放在init时候使用
     */
    public static final int EVENT_ACHIEVED_BEFORE_INIT = 39004;
    /**
     * 自定义开始界面
     */
    public static final int CUSTOM_SCENE = 39003;

    /**
     * 游戏内事件上报
     */
    public static final int INLINE_GAME_REPORT = 37;
    public static final int INLINE_GAME_REPORT_START_APP = 37003;
    public static final int INLINE_GAME_REPORT_START_APP_SUCCESS = 37004;
    public static final int INLINE_GAME_REPORT_LOGIN_SUCCESS = 37005;
    public static final int INLINE_GAME_REPORT_EXIT = 37006;
    public static final int INLINE_GAME_REPORT_HEART = 37001;
    public static final int INLINE_GAME_REPORT_INSTALL = 37002;

    /**
     * 活动上报
     */
    public static final int CUSTOM_GUIDE_EVENT_REPORT = 39009;

    /**
     * Set code for the 39xxx events, which are declared on both sides of it: 39003–39010.
     */
    public static final int OTHER_EVENT_REPORT = 39;

    public static final int DY_PAY_REPAIR_DATA = 39010;

    /**
     * Customer service set 40, with events 40001 and 40002.
     */
    public static final int CUSTOMER_SERVICE_EVENT_REPORT = 40;
    public static final int CUSTOMER_SERVICE_TYPE = 40001;
    // 客服在线模式
    public static final int CUSTOMER_V2_MODE_EVENT = 40002;

    /**
     * Panel set 41 has no event codes of its own in this class.
     */
    public static final int PANEL_EVENT_REPORT = 41;
    /**
     * 私域流量使用
     */
    public static final int PRIVATE_DOMAIN_EVENT_REPORT = 42;

    /**
     * Events of set 42. The values skip from 42002 to 42005.
     */
    public static final int PRIVATE_DOMAIN_SHOW_RET = 42001;
    public static final int PRIVATE_DOMAIN_JUMP = 42002;
    public static final int PRIVATE_DIRECT_JUMP = 42005;

    /**
     * 直播跳转方式
     */
    public static final int JUMP_SYSTEM_SETTING = 21004;
    /**
     * The codes 21004 and 21005 belong to the permission set 21 declared just below.
     */
    public static final int NO_JUMP_SYSTEM_SETTING = 21005;

    /**
     * 权限判断
     */
    public static final int PERMISSION_REQUEST = 21;
    /**
     * The three possible outcomes of a permission request in set 21.
     */
    public static final int PERMISSION_GRANTED =21001;   // 同意权限
    public static final int PERMISSION_DENIED =21002;    // 拒绝权限
    public static final int PERMISSION_DENIED_NOASK =21003; // 本次拒绝，不在询问权限


    /**
     * 游戏外注入DroidPlugin的方法
     */
    public static final int DROIDPLUGIN_LANNORIA_REPORT = 13;
    /**
     * Events of set 13, numbered 13001–13005 in flow order from start to pay attempt.
     */
    public static final int DROIDPLUGIN_LANNORIA_START = 13001;
    public static final int DROIDPLUGIN_LANNORIA_LOGIN = 13002;
    public static final int DROIDPLUGIN_LANNORIA_LOGIN_FAILED = 13003;
    public static final int DROIDPLUGIN_LANNORIA_LOGIN_SUCCESS = 13004;
    public static final int DROIDPLUGIN_LANNORIA_PAY_ATTEMPT = 13005;

    /**
     * More events of set 39, declared out of numeric order.
     */
    public static final int OPPO_CACHE_LOGIN_RESULT = 39007;
    public static final int GOOGLE_COMMENT_RESULT = 39005;
    public static final int GOOGLE_VERIFY_ATTEMPT = 39006;

    /**
     * 获取所有安装应用列表信息; 12
     */
    public static final int ALL_INSTALLED_APPLICATION_MESSAGE = 12001;
    /**
     * 上报基本信息
     */
    public static final int BASIC_INFORMATION_STATISTICS = 12002;
    /**
     * Its payload is the root/emulator/ABI/APK-hash string joined by SDK_DELIMITER in
     * SDKEventBusDispatcher.
     */
    public static final int DEVICE_CHECK = 12003;
    /**
     * Set 34 covers network faults: 34001, 34003, 34004 and 34008 are declared around it.
     */
    public static final int HTTP_REPORT_STUFF = 34;
    public static final int RESPOND_HEAD_VERIFY_FAILED = 34001;
    public static final int HOST_POLLING_FAILED = 34004;
    /**
     * 检查所有域名是否可用
     */
    public static final int TEST_URL_TIME_REPORT = 34008;
    /**
     * socket长连接失败
     */
    public static final int SOCKET_CONNECTED_FAILED = 34003;
}
