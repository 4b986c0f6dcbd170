/*
 * Handles the START_VIDEO action for the function-extension framework: doAction parses the JSON
 * parameter into a PlayerBean with Gson and dispatches on its opCode to start, pause, remove or
 * resume a video. Layer 0 opens ExoPlayerActivity; any other layer preloads on the main thread
 * through the ZGPlayerHelper from ZGPlayerManager and shows the video when it first becomes ready.
 * Pause, remove and resume act on that same helper, and results return through a callback kept in
 * a static field, with code 1 for success and 2 for failure.
 */
package com.lannoria.exoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.gson.Gson;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.lannoria.zrouter_api.FunctionType;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * ExoPlayer 视频播放功能
 */
public class Player extends BaseFunctionExtAdapter {

    /**
     * Static and overwritten by every doAction call that passes the null check, so notifyResult
     * and the preload listener report to the most recent caller.
     */
    public static ICommonCallback<JSONObject> mCommonCallback;
    private static String TAG = "ExoPlayer";

    @Override
    public void init(Context applicationContext, JSONObject sdkInitInfo) {

    }

    @Override
    public boolean isSupport(int actionId) {
        return actionId == FunctionType.START_VIDEO;
    }

    @Override
    public void doAction(Context context, int actionId, JSONObject param, ICommonCallback<JSONObject> commonCallback) {
        super.doAction(context, actionId, param, commonCallback);
        if (actionId == FunctionType.START_VIDEO) {
            if (param == null) {
                Log.d(TAG, "未找到播放参数");
                commonCallback.onFinished(2, new ZGJsonBuilder().addMsg("未找到播放参数").build());
                return;
            }
            // Stored before parsing so the default branch's notifyResult reaches this caller; the
            // null-parameter failure above uses the argument directly because the field may still
            // hold an earlier caller's callback.
            mCommonCallback = commonCallback;
            PlayerBean playerBean = new Gson().fromJson(param.toString(), PlayerBean.class);
            if (playerBean == null) {
                Log.d(TAG, "参数异常：" + param);
                commonCallback.onFinished(2, new ZGJsonBuilder().addMsg("参数异常：" + param).build());
                return;
            }

            int opCode = playerBean.getOpCode();
            switch (opCode) {
                case 1:
                    startVideo(context, playerBean);
                    break;
                case 2:
                    pauseVideo(context);
                    break;
                case 3:
                    removeVideo(context);
                    break;
                case 4:
                    resumeVideo(context);
                    break;
                default:
                    ZGLog.e(TAG, "不支持的操作码");
                    notifyResult(2, "不支持的操作码");
                    break;
            }
        }
    }

    private void startVideo(Context context, PlayerBean playerBean) {
        // Layer 0 hands playback to ExoPlayerActivity and sends no result from this method; any
        // other layer goes through the helper on the main thread.
        if (playerBean.getLayer() == 0) {
            Intent intent = new Intent(context, ExoPlayerActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the context passed to doAction need not be
            // an Activity; passing the bean as an extra requires PlayerBean to be Serializable or
            // Parcelable.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("videoParams", playerBean);
            context.startActivity(intent);
        } else {
            // mCommonCallback is read when this runnable and its listener run, not when they are
            // posted, so a doAction call in between changes who receives the result.
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
                    if (helper == null) {
                        notifyResult(2, "引擎没有初始化video模块");
                    } else {
                        helper.setCallback(mCommonCallback);
                        // When preLoadPlay returns false, no listener is attached and this path
                        // reports nothing.
                        boolean success = helper.preLoadPlay(playerBean);
                        if (success) {
                            // 监听视频加载状态，如果加载完毕，则开始展示视频，并通知游戏层隐藏视图
                            helper.setListener(new com.google.android.exoplayer2.Player.Listener() {
                                private boolean shown;

                                @Override
                                public void onPlaybackStateChanged(int state) {
                                    ZGLog.d(TAG, "play state: " + state);
                                    // Only the first transition to STATE_READY shows the video;
                                    // later ones (rebuffering, seeking) change nothing.
                                    if (state == ExoPlayer.STATE_READY && !shown) {
                                        shown = true;
                                        ZGLog.d(TAG, "预加载结束 开始展示");
                                        // The view is created before playback starts, and the
                                        // message carries ready=1, unlike the plain success
                                        // messages of pause, remove and resume.
                                        helper.createPlayVideo();
                                        helper.startPlayVideo();
                                        ZGLog.d(TAG, "通知游戏隐藏视图");
                                        // 通知游戏层隐藏视图
                                        mCommonCallback.onFinished(1, new ZGJsonBuilder().addMsg("视频准备就绪").add("ready", 1).build());
                                    }
                                }
                            });
                        }
                    }

                }
            });
        }

    }

    private void pauseVideo(Context context) {
        // Pause, remove and resume share one pattern: a null helper yields code 2; otherwise the
        // helper call is made and code 1 is reported at once, without waiting for any player
        // event.
        ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
        if (helper == null) {
            notifyResult(2, "引擎没有初始化video模块");
        } else {
            helper.pausePlayVideo();
            notifyResult(1, "暂停成功");
        }

    }

    private void removeVideo(Context context) {
        ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
        if (helper == null) {
            notifyResult(2, "引擎没有初始化video模块");
        } else {
            helper.removePlayView();
            notifyResult(1, "移除成功");
        }

    }

    private void resumeVideo(Context context) {
        ZGPlayerHelper helper = ZGPlayerManager.getInstance(context);
        if (helper == null) {
            notifyResult(2, "引擎没有初始化video模块");
        } else {
            helper.resumePlayVideo();
            notifyResult(1, "恢复播放成功");
        }

    }

    /**
     * The result is dropped when no callback has been stored yet.
     */
    private void notifyResult(int state, String msg) {
        if (mCommonCallback != null) {
            mCommonCallback.onFinished(state, new ZGJsonBuilder().addMsg(msg).build());
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Releases the helper shared by all operations, if the manager returns one.
        ZGPlayerHelper helper = ZGPlayerManager.getInstance(activity);
        if (helper != null) {
            helper.destroy();
        }
    }
}
