/*
 * Holds the build-time SDK settings that ZGBaseConfig.initConfig fills by passing the JSON from
 * build_app.properties to Gson. Gson maps each key named in a SerializedName annotation onto the
 * matching private field. A key missing from the file leaves its field at the initializer: true
 * for auto dismiss, 1 for skin style, CN for region and false for ignoring privacy. Every other
 * field stays null or 0. The getters and setters only read and write these fields, except hasOIR,
 * which reads the package type through ZGBaseConfig.
 */
package com.lannoria.www.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * SDK 基本信息类
 */
public class ZGSDKBaseInfo {

    /**
     * 游戏id
     */
    @SerializedName("app_id")
    private String appId;

    /**
     * 渠道
     */
    @SerializedName("channel")
    private String channel;

    /**
     * 子渠道
     */
    @SerializedName("sub_channel")
    private String subChannel;

    /**
     * 其他渠道
     */
    @SerializedName("third_level_channel")
    private String thirdLevelChannel;

    /**
     *  游戏横屏还是竖屏字段
     */
    @SerializedName("game_type")
    private String gameType;

    /**
     * 是否在闪屏时显示提示信息
     */
    @SerializedName("hide_welcome_tips")
    private String hideWelcomeTips;

    /**
     * 官网协议链接地址
     */
    @SerializedName("lannoria_privacy_protocol_url")
    private String lannoriaPrivacyProtocolUrl;

    /**
     * 定义游戏启动时候的画面方向 landscape横屏  portrait 竖屏
     */
    @SerializedName("orientation")
    private String orientation;

    /**
     * so包 o 32金 32银 64金 64银 o非加密
     */
    @SerializedName("so_type")
    private String soType;

    /**
     * 游戏调用充值页面，充值成功后是否自动关闭充值页面
     */
    @SerializedName("auto_dismiss_dialog")
    private boolean autoDismissDialog = true;

    /**
     * 打包类型
     */
    @SerializedName("package_type")
    private String packageType;

    /**
     * 联运请求域名
     */
    @SerializedName("host")
    private String host;

    /**
     * 日志上报域名
     */
    @SerializedName("report_host")
    private String reportHost;
    /**
     * 上传地址
     */
    @SerializedName("upload_host")
    private String uploadHost;

    /**
     * Filled only from the ht_backup key or its setter. Like ip_backup, atv and market_type,
     * nothing in this class reads it except its getter.
     */
    @SerializedName("ht_backup")
    private String htBackup;

    @SerializedName("ip_backup")
    private String ipBackup;

    @SerializedName("atv")
    private String atv;

    /**
     * 客户服务qq
     */
    @SerializedName("customer_service_qq")
    private String customerServiceQq;

    /**
     * 客户服务电话
     */
    @SerializedName("customer_service_telephone")
    private String customerServiceTelephone;

    @SerializedName("market_type")
    private String marketType;

    /**
     * 加载Loading专用
     */
    @SerializedName("loading_skin")
    private int mLoadingSkin;

    /**
     *  设备类型 01=android 02=wp 03=ios 04=web 05=ps2 06=tv 99=all 
     */
    @SerializedName("device_type")
    private String mDeviceType;

    /**
     * 应用类型
     */
    @SerializedName("app_type")
    private int mAppType;

    /**
     * 默认支付通道
     */
    @SerializedName("pay_default")
    private String mPayDefault;

    /**
     * 默认SDK通道
     */
    @SerializedName("sdk_default")
    private String mSdkDefault;

    /**
     * SDK皮肤
     */
    @SerializedName("sdk_skin_style")
    private int mSdkSkinStyle = 1;

    /**
     * 渠道区域
     */
    @SerializedName("rA")
    private String region = "CN";

    /**
     * 是否忽略隐私协议
     */
    @SerializedName("sdk_ignore_privacy")
    private boolean sdkIgnorePrivacy = false;

    /**
     * Kept as a string to match the JSON. ZGBaseConfig.getGameInfo parses it with
     * Integer.parseInt, so 1024 gives game id 1024, while a missing or non-numeric value throws
     * NumberFormatException there.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * First segment of the dotted channel string that ZGBaseConfig.getChannel builds; a null here
     * becomes the text null in that string.
     */
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Second segment of ZGBaseConfig.getChannel. It is always appended after the channel and a
     * dot, even when empty.
     */
    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    /**
     * Appended as a third segment only when it is non-empty and no debug channel was read from
     * external storage. For example, channel a, sub b and third c give a.b.c.
     */
    public String getThirdLevelChannel() {
        return thirdLevelChannel;
    }

    public void setThirdLevelChannel(String thirdLevelChannel) {
        this.thirdLevelChannel = thirdLevelChannel;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getHideWelcomeTips() {
        return hideWelcomeTips;
    }

    public void setHideWelcomeTips(String hideWelcomeTips) {
        this.hideWelcomeTips = hideWelcomeTips;
    }

    public String getLannoriaPrivacyProtocolUrl() {
        return lannoriaPrivacyProtocolUrl;
    }

    public void setLannoriaPrivacyProtocolUrl(String lannoriaPrivacyProtocolUrl) {
        this.lannoriaPrivacyProtocolUrl = lannoriaPrivacyProtocolUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getSoType() {
        return soType;
    }

    public void setSoType(String soType) {
        this.soType = soType;
    }

    /**
     * Returns true when auto_dismiss_dialog is absent, because of the field initializer; only an
     * explicit false in the file or a setter call turns it off.
     */
    public boolean isAutoDismissDialog() {
        return autoDismissDialog;
    }

    public void setAutoDismissDialog(boolean autoDismissDialog) {
        this.autoDismissDialog = autoDismissDialog;
    }

    public String getPackageType() {
        return packageType;
    }

    /**
     * 当前打包类型是否为 OIR
     *
     * @return true 打包类型为 OIR
     */
    public boolean hasOIR() {
        // Reads the package type from the instance that ZGBaseConfig holds, not from this object's
        // own field, so it needs initConfig to have run first. The comparison is exact and
        // case-sensitive: OIR gives true, while oir, an empty value or null gives false.
        if (!TextUtils.isEmpty(ZGBaseConfig.getBaseInfo().getPackageType()) && ZGBaseConfig.getBaseInfo().getPackageType().equals("OIR")) {
            return true;
        }
        return false;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getReportHost() {
        return reportHost;
    }

    public void setReportHost(String reportHost) {
        this.reportHost = reportHost;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    public String getHtBackup() {
        return htBackup;
    }

    public void setHtBackup(String htBackup) {
        this.htBackup = htBackup;
    }

    public String getIpBackup() {
        return ipBackup;
    }

    public void setIpBackup(String ipBackup) {
        this.ipBackup = ipBackup;
    }

    public String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public void setCustomerServiceQq(String customerServiceQq) {
        this.customerServiceQq = customerServiceQq;
    }

    public String getCustomerServiceTelephone() {
        return customerServiceTelephone;
    }

    public void setCustomerServiceTelephone(String customerServiceTelephone) {
        this.customerServiceTelephone = customerServiceTelephone;
    }

    public String getAtv() {
        return atv;
    }

    public void setAtv(String atv) {
        this.atv = atv;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    /**
     * Returns 0 when loading_skin is absent, because the int field has no initializer.
     */
    public int getLoadingSkin() {
        return mLoadingSkin;
    }

    public void setLoadingSkin(int loadingSkin) {
        this.mLoadingSkin = loadingSkin;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    /**
     * Returns 0 when app_type is absent, because the int field has no initializer.
     */
    public int getAppType() {
        return mAppType;
    }

    public void setAppType(int appType) {
        this.mAppType = appType;
    }

    public String getPayDefault() {
        return mPayDefault;
    }

    public void setPayDefault(String payDefault) {
        this.mPayDefault = payDefault;
    }

    public String getSdkDefault() {
        return mSdkDefault;
    }

    public void setSdkDefault(String sdkDefault) {
        this.mSdkDefault = sdkDefault;
    }

    /**
     * Returns 1 when sdk_skin_style is absent from the file, because of the field initializer.
     */
    public int getSdkSkinStyle() {
        return mSdkSkinStyle;
    }

    public void setSdkSkinStyle(int sdkSkinStyle) {
        this.mSdkSkinStyle = sdkSkinStyle;
    }

    /**
     * There is no setter, so the region can come only from the rA key, and it stays CN when that
     * key is missing. ZGBaseConfig.isOversea treats any value other than exactly CN as overseas.
     */
    public String getRegion() {
        return region;
    }

    /**
     * There is no setter, so this is true only when sdk_ignore_privacy is true in the file;
     * otherwise it stays false.
     */
    public boolean isSdkIgnorePrivacy() {
        return sdkIgnorePrivacy;
    }
}
