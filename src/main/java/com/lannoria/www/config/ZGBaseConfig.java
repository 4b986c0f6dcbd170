/*
 * Loads the packaged SDK settings once and gives the rest of the SDK values built from them
 * through static accessors. initConfig must run first. It reads build_app.properties as JSON and
 * lets Gson build the shared ZGSDKBaseInfo, which isOversea, getChannel and getGameInfo use
 * directly. getChannel joins the channel, the sub channel and either a debug channel read from
 * external storage or the third-level channel, then caches the result. Game and extension info are
 * created on first access and can be replaced through setters.
 */
package com.lannoria.www.config;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lannoria.www.utils.PermissionUtils;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * SDK 基本配置类，物料打包读取对应信息，供SDK各部件所需
 */
public class ZGBaseConfig {

    /**
     * Null until initConfig runs, so isOversea, an uncached getChannel and a first getGameInfo
     * throw NullPointerException before then.
     */
    private static ZGSDKBaseInfo baseInfo;
    /**
     * SDK 版本号（去掉分隔点）
     */
    private static final String sdkVersion = "3.04.600".replace(".","");

    /**
     * Once set, either by getChannel or by setChannel, this value is returned as is and nothing is
     * rebuilt.
     */
    private static String channel;
    private static ZGGameInfo gameInfo;

    private static ZGSDKExtInfo mSdkExtInfo;

    /**
     * The match is exact and case-sensitive, so a region of cn also counts as overseas.
     */
    public static boolean isOversea() {
        return !baseInfo.getRegion().equals("CN");
    }

    /**
     * 获取打包时记录的SDK基本信息
     *
     * @return SDK基本信息
     */
    public static ZGSDKBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public static String getSdkVersion() {
        return TextUtils.isEmpty(sdkVersion)?"0":sdkVersion;
    }

    public static String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // With channel a, sub b and third c this builds a.b.c. A debug channel d replaces the
        // third segment, giving a.b.d. A null channel or sub channel is appended as the text null.
        StringBuilder channelBuilder = new StringBuilder();
        channelBuilder.append(baseInfo.getChannel());
        channelBuilder.append('.');
        channelBuilder.append(baseInfo.getSubChannel());
        String debugChannel = parseDebugChannel(ZGSDKBase.getInstance().getApplicationContext());
        if (!TextUtils.isEmpty(debugChannel)) {
            channelBuilder.append('.');
            channelBuilder.append(debugChannel);
        } else {
            if (!TextUtils.isEmpty(baseInfo.getThirdLevelChannel())) {
                channelBuilder.append('.');
                channelBuilder.append(baseInfo.getThirdLevelChannel());
            }
        }
        // Caching means the debug file is read only until one build succeeds.
        channel = channelBuilder.toString();
        return channel;
    }

    public static void setChannel(String channel) {
        // Empty input is ignored, so the cached channel can be replaced but never cleared.
        if (!TextUtils.isEmpty(channel)) {
            ZGBaseConfig.channel = channel;
        }
    }

    public static ZGGameInfo getGameInfo() {
        if (gameInfo == null) {
            gameInfo = new ZGGameInfo();
            // Throws NumberFormatException if app_id is missing or not a plain integer. The game,
            // charge and embed ids all take this one value.
            int appId = Integer.parseInt(baseInfo.getAppId());
            gameInfo.setGameId(appId);
            gameInfo.setChargeGameId(appId);
            gameInfo.setEmbedGameId(appId);
            gameInfo.setGameVersion(0);
        }
        return gameInfo;
    }

    public static void setGameInfo(ZGGameInfo gameInfo) {
        ZGBaseConfig.gameInfo = gameInfo;
    }

    public static ZGSDKExtInfo getSdkExtInfo() {
        if (mSdkExtInfo == null) {
            mSdkExtInfo = new ZGSDKExtInfo();
        }
        return mSdkExtInfo;
    }

    public static void initConfig(Context context) {
        // Only the first call loads the file; later calls do nothing, even when passed another
        // context.
        if (baseInfo == null) {
            // 获取包中内置的SDK基础信息
            JSONObject sdkBaseObj = FileUtils.getJSONObjectForFile(context, "build_app.properties");
            baseInfo = new Gson().fromJson(sdkBaseObj.toString(), ZGSDKBaseInfo.class);
        }
    }

    /**
     * 从外部存储的调试文件中读取渠道
     */
    private static String parseDebugChannel(Context context){
        String debugChannel = null;
        // On devices that need runtime checks and lack read permission, this returns null, so
        // getChannel falls back to the third-level channel.
        if (PermissionUtils.needCheckPermissions(context)
                && !PermissionUtils.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return debugChannel;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), "mmiap_debug.xml");
            FileInputStream fileInputStream = null;
            // A missing file, or one that fails to open, leaves the result null.
            if (file.exists()) {
                try {
                    fileInputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                String debugXml = BaseUtils.convertStreamToString(fileInputStream);
                // Takes the text of the channel tag from the file's XML content.
                debugChannel = BaseUtils.parseXmlByTag(debugXml, "channel");
            }
        }
        return debugChannel;
    }
}
