/*
 * Drives one ExoPlayer and its TextureView over an activity's content, with calls in this order:
 * preLoadPlay builds and prepares the player without playing, and setListener adds an outside
 * listener. createPlayVideo adds the view once the player is ready, and startPlayVideo plays.
 * preLoadPlay first tears down any earlier player, so a new bean replaces the old video.
 * removePlayView stops playback and takes the view away but keeps the player, while destroy also
 * releases the player and drops the outside listener.
 */
package com.lannoria.exoplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.ZGJsonBuilder;
import com.melrevo.utils.ThreadUtils;

import org.json.JSONObject;

/**
 * Plays a video over an activity's content: loaded first, shown once ready.
 */
public class ZGPlayerHelper {

    private final Activity mActivity;
    private ExoPlayer player;
    private TextureView view;
    private PlayerBean bean;
    /**
     * Survives destroy, so the same callback hears the end of every later video.
     */
    private ICommonCallback<JSONObject> callback;
    private Player.Listener listener;

    ZGPlayerHelper(Activity activity) {
        mActivity = activity;
    }

    public void setCallback(ICommonCallback<JSONObject> callback) {
        this.callback = callback;
    }

    /**
     * Starts loading the bean's video; false when it names none.
     */
    public boolean preLoadPlay(PlayerBean bean) {
        // A null or empty url returns false before anything is torn down, so an earlier video
        // stays as it was.
        if (TextUtils.isEmpty(bean.getUrl())) return false;
        destroy();
        this.bean = bean;
        player = new ExoPlayer.Builder(mActivity).build();
        // With REPEAT_MODE_ALL the player wraps to the start instead of ending, so a looping video
        // never reaches the end callback below.
        player.setRepeatMode(bean.isLoop() ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        // Kept apart from the listener of setListener, so replacing that one never removes the end
        // report.
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_ENDED && callback != null) {
                    callback.onFinished(1, new ZGJsonBuilder().addMsg("video end").add("end", 1).build());
                }
            }
        });
        player.setMediaItem(MediaItem.fromUri(bean.getUrl()));
        // prepare loads asynchronously and nothing plays until startPlayVideo; the ready state
        // reaches the outside listener when loading is done.
        player.prepare();
        return true;
    }

    /**
     * Hears the player's state changes (one listener at a time).
     */
    public void setListener(Player.Listener listener) {
        if (player == null) return;
        if (this.listener != null) player.removeListener(this.listener);
        this.listener = listener;
        player.addListener(listener);
    }

    /**
     * Puts the video's view over the content, where the bean says.
     */
    public void createPlayVideo() {
        // The ready state can come again, after buffering for instance; the view check keeps it to
        // one view.
        if (player == null || view != null) return;
        view = new TextureView(mActivity);
        // A size of 0 or less fills the parent: width 0 and height 360 give a full-width strip 360
        // px tall, offset by the x and y margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                bean.getWidth() > 0 ? bean.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                bean.getHeight() > 0 ? bean.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = bean.getX();
        lp.topMargin = bean.getY();
        ((FrameLayout) mActivity.findViewById(android.R.id.content)).addView(view, lp);
        player.setVideoTextureView(view);
    }

    public void startPlayVideo() {
        if (player != null) player.play();
    }

    public void pausePlayVideo() {
        ThreadUtils.runOnMainThread(() -> {
            if (player != null) player.pause();
        });
    }

    public void resumePlayVideo() {
        ThreadUtils.runOnMainThread(() -> {
            if (player != null) player.play();
        });
    }

    /**
     * Stops the video and takes its view away (on the main thread).
     */
    public void removePlayView() {
        ThreadUtils.runOnMainThread(this::remove);
    }

    private void remove() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
        if (player != null) player.stop();
    }

    public void destroy() {
        remove();
        if (player != null) {
            player.release();
            player = null;
        }
        listener = null;
    }
}
