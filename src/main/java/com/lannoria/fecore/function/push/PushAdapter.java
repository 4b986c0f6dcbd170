/*
 * Turns push-notification launch intents into a parsed message and exposes push actions through
 * the shared function-adapter dispatch. onCreate (cold start) and onNewIntent (process already
 * running) both feed parseIntent and differ only in the appIsRunning flag. A parsed message is
 * stored in msgBean, reported, then broadcast on "onPushDataParseSuccess". Subclasses supply token
 * binding, the dialog and the dialog-needed check, which the two doAction overloads reach by
 * action id.
 */
package com.lannoria.fecore.function.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.zrouter_api.FunctionType;

import org.json.JSONObject;

/**
 * 推送 功能
 */
public abstract class PushAdapter extends BaseFunctionExtAdapter {


  /**
   * Holds the result of the last intent that carried a data URI; if that data fails to parse, the
   * null result overwrites any earlier message.
   */
  protected RemotePushMsgBean msgBean = null;
  @Override
  public void onCreate(Activity activity) {
    // 启动app带intent冷启动
    Log.e(TAG, "onCreate:" + activity.getIntent());
    if (activity.getIntent() != null) {
      parseIntent(activity.getIntent(), false);
    }
  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {
    // 热启动（进程存在，再点推送消息进入）
    Log.e(TAG, "onNewIntent:" + intent);
    parseIntent(intent, true);
  }

  private void parseIntent(Intent intent, boolean appIsRunning) {
    // Intents without a data URI leave msgBean as it was.
    if (intent != null && intent.getData() != null) {
      msgBean = RemotePushMsgBean.remoteMsgParse(intent.getData(), appIsRunning);
      Log.e(TAG, "msgBean:" + msgBean);
      if (msgBean != null) {
        // 上报推送消息
        RemotePushMsgUtils.getInstance().pushMsgReport(msgBean);
        // 回调点击推送解析通知
        LiveEventBus.get("onPushDataParseSuccess").post(msgBean);
      }
    }
  }

  @Override
  public void doAction(Context activity, int action, JSONObject data, ICommonCallback<JSONObject> callback) {
    switch (action) {
      case FunctionType.BIND_REGISTER_ID:
        registerToken(activity, data);
        break;
      case FunctionType.SHOW_PUSH_DIALOG:
        showPushDialog(callback);
        break;
      default:
        break;
    }
  }

  /**
   * Only GET_PUSH_STATUS yields a real answer here; every other action id returns false.
   */
  @Override
  public Boolean doAction(Context activity, int action, JSONObject data) {
    switch (action) {
      case FunctionType.GET_PUSH_STATUS:
        return needPushDialog();
      default:
        return false;
    }
  }

  @Override
  public boolean isSupport(int action) {
    switch (action) {
      case FunctionType.GET_PUSH_STATUS:
      case FunctionType.SHOW_PUSH_DIALOG:
      case FunctionType.BIND_REGISTER_ID:
        return true;
      default:
        return false;
    }
  }

  public abstract void showPushDialog(ICommonCallback callback);

  public abstract void registerToken(Context context, JSONObject data);

  public abstract boolean needPushDialog();
}
