/*
 * Shows one video from the intent's "videoParams" bean on an empty screen and closes when it ends.
 * This activity's helper prepares the player, and the listener adds the view and starts playback
 * once the player is ready. The helper's end callback passes code 1 on to the shared common
 * callback before finishing. Pause, resume and release follow the activity's lifecycle.
 */
package com.lannoria.exoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.lannoria.www.utils.ZGJsonBuilder;

/**
 * Plays a video on a screen of its own (layer 0) and closes when it ends.
 */
public class ExoPlayerActivity extends Activity {

    private ZGPlayerHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        PlayerBean bean = (PlayerBean) getIntent().getSerializableExtra("videoParams");
        helper = ZGPlayerManager.getInstance(this);
        helper.setCallback((code, data) -> {
            if (com.lannoria.exoplayer.Player.mCommonCallback != null) com.lannoria.exoplayer.Player.mCommonCallback.onFinished(code, data);
            finish();
        });
        // A missing bean or an empty url reports code 2 with "no video" and closes before anything
        // plays.
        if (bean == null || !helper.preLoadPlay(bean)) {
            if (com.lannoria.exoplayer.Player.mCommonCallback != null) {
                com.lannoria.exoplayer.Player.mCommonCallback.onFinished(2, new ZGJsonBuilder().addMsg("no video").build());
            }
            finish();
            return;
        }
        // Added only after preLoadPlay, because setListener ignores calls while no player exists.
        helper.setListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_READY) {
                    helper.createPlayVideo();
                    helper.startPlayVideo();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        helper.pausePlayVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.resumePlayVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.destroy();
    }
}
