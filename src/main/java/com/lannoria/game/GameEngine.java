package com.lannoria.game;

import com.lannoria.www.ibase.IActivityBase;

/**
 * Bridge between the Java host and the native game engine. GameSDKJava also registers it as a
 * lifecycle listener, so it receives activity callbacks too.
 */
public abstract class GameEngine implements IActivityBase
{
    /**
     * 初始化游戏引擎
     */
    public abstract void initEngine();

    /**
     * 来自Java层事件通知
     */
    public abstract void engineAction(int code, String data);

    /**
     * 来自Java层事件通知
     */
    public abstract void engineOnEvent(int code, String data);
    
    /**
     * 登录回调
     * @param code 回调code
     * @param data 返回数据信息
     */
    public abstract void onLoginBack(int code, String data);
    
    /**
     * Orange数据回调
     * @param code  回调code
     * @param data  回调data
     */
    public abstract void onOrangeBack(int code, String data);
    
    /**
     * 切换账号的回调
     */
    public abstract void onSwitchAccountBack(int code, String data);
    
    /**
     * 请求Native游戏层引擎内核版本号
     */
    public String engineVersion(){
        // Subclasses that do not override this report an empty version string.
        return "";
    }
    
    /**
     * 触发Native游戏层的Orange功能模块
     */
    public abstract void engineOrange(String data);
}
