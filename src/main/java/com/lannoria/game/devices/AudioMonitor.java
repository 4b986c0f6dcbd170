/*
 * Tracks whether the game may play sound and reports it to the native engine as an audioState of 1
 * (may play) or 2 (interrupted) through JNIEvent. The single shared instance hooks into activity
 * lifecycle callbacks via LifeCycleManager. onCreate must run first, because initPhoneListener
 * fills the AudioManager and TelephonyManager fields that focus requests, call listening and
 * onDestroy rely on. Coming to the foreground starts up to four focus attempts half a second
 * apart, and phone call changes and audio focus changes feed the same notification path. The
 * foreground flag, read by all these paths, keeps them from sending a "may play" report while the
 * game page is in the background.
 */
package com.lannoria.game.devices;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lannoria.game.enginejni.JNIEvent;
import com.lannoria.www.ibase.IActivityBase;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioMonitor implements IActivityBase
{

    private static final String TAG = "AUDIO_MONITOR";
    /**
     * Legacy call state listener. initPhoneListener always creates it, but only registers it when
     * the target SDK is at or below O.
     */
    private ZGPhoneListener listener;
    /**
     * Set only when the API 31+ callback is actually registered, so onDestroy unregisters it only
     * in that case.
     */
    private ZGTelephonyCallback telephonyCallback;
    private TelephonyManager tm;
    /**
     * Gate shared by the focus retry, the call state handler and the focus listener; while it is
     * false these paths send no audioState 1.
     */
    private boolean isGameActivityForeground = false;
    /**
     * Points at the most recent activity passed to a lifecycle callback and is cleared in
     * onDestroy.
     */
    private Context mContext;

    /**
     * Holder idiom: the JVM creates the instance lazily and only once, when getInstance first
     * touches this class.
     */
    private static class InnerClass {
        private final static AudioMonitor ins = new AudioMonitor();
    }

    public static AudioMonitor getInstance() {
        return AudioMonitor.InnerClass.ins;
    }

    /**
     * Only subscribes to lifecycle callbacks; the system services are fetched later, in onCreate.
     */
    public void registerMonitor(Context context) {
        mContext = context;
        LifeCycleManager.getInstance().registerActivityListener(this);
    }

    public void setGameActivityForeground(final boolean value) {

        isGameActivityForeground = value;
        // Entering the foreground schedules focus attempts. Leaving only drops the flag, so focus
        // is not given up here and no state is sent.
        if(value) {
            ZGLog.d(TAG, "游戏页面进入前台 尝试获取音频焦点");
            // Four attempts 500 ms apart. For example, if another app's music stops after 1 s, the
            // third attempt at about 1000 ms can succeed.
            retryAudioFocus(500, 4);
        } else {
            ZGLog.d(TAG, "非游戏页面 不处理音频");
        }
    }

    /**
     * Filled in initPhoneListener. While it is null, checkIsAudioCanPlay reports true but
     * acquireAudioFocus returns false, so no focus is requested.
     */
    private AudioManager am = null;

    /**
     * Abandons the focus held through audioFocusChangeListener, getting AudioManager from the
     * given context rather than from the stored field.
     */
    public void releaseAudioFocus(final Context context) {
        ZGLog.e(TAG,"releaseAudioFocus current context : " + context);
        AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = audioMgr.abandonAudioFocus(audioFocusChangeListener);
        ZGLog.e(TAG,"releaseAudioFocus result : " + result);
    }

    /**
     * Main looper handler, so delayed retries run on the UI thread whichever thread called
     * setGameActivityForeground.
     */
    private Handler audioFocusHandler = new Handler(Looper.getMainLooper());
    /**
     * time counts the remaining attempts. With time 4, checks run at 0, 500, 1000 and 1500 ms, and
     * the call scheduled with 0 just returns. A success sends audioState 1 and ends the chain; a
     * failure on the last try sends nothing.
     */
    private void retryAudioFocus(final int delay, final int time){

        if(time == 0)
            return;

        boolean result = checkAudioFocus();
        if(!result) {
            audioFocusHandler.postDelayed(() -> retryAudioFocus(delay, time - 1), delay);
        } else {
            notifyAudioState(1);
        }
    }

    /**
     * Focus is only requested while the game is in the foreground and no other audio blocks
     * playback.
     */
    private boolean checkAudioFocus() {

        boolean result = false;
        if(isGameActivityForeground) {
            boolean canPlay = checkIsAudioCanPlay();
            if(canPlay)
                result = acquireAudioFocus();
        }
        return result;
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "AudioMonitor onCreate invoke");
        mContext = activity;
        // Must come before the foreground call so that am is set before the first focus attempt.
        initPhoneListener();
        setGameActivityForeground(true);
    }

    @Override
    public void onResume(Activity activity) {
        mContext = activity;
        isGameActivityForeground = true;
        setGameActivityForeground(true);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        mContext = activity;
        // Losing window focus sends nothing; only regaining it restarts the focus attempts.
        if(hasFocus){
            setGameActivityForeground(true);
        }
    }

    @Override
    public void onPause(Activity activity) {
        mContext = activity;
        // Clears the flag, so later idle calls or focus gains are not reported as playable.
        setGameActivityForeground(false);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Undoes what onCreate registered; the callback field is null unless the API 31+ path
        // registered it.
        if (am != null && audioFocusChangeListener != null) {
            am.abandonAudioFocus(audioFocusChangeListener);
        }
        tm.listen(listener, PhoneStateListener.LISTEN_NONE);
        listener = null;
        if (telephonyCallback != null) {
            tm.unregisterTelephonyCallback(telephonyCallback);
            telephonyCallback = null;
        }
        mContext = null;
    }

    /**
     * Pre-API-31 call state listener; it forwards the state to the shared handler.
     */
    private class ZGPhoneListener extends PhoneStateListener
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            super.onCallStateChanged(state, incomingNumber);
            handleAudioState(state);
        }

    }

    /**
     * API 31+ callback form, with the same forwarding but no phone number.
     */
    private class ZGTelephonyCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {

        @Override
        public void onCallStateChanged(int state) {
            handleAudioState(state);
        }
    }

    private boolean checkIsAudioCanPlay() {

        boolean result = true;
        if(am != null) {
            ZGLog.d(TAG,"isMusicActive result:" + am.isMusicActive());
            ZGLog.d(TAG,"audio mode:" + am.getMode());
            // Playable only when no other stream is playing music and the mode is MODE_NORMAL,
            // which excludes ringtone and call modes.
            result = !am.isMusicActive() && am.getMode() == AudioManager.MODE_NORMAL;
        }
        return result;
    }

    private boolean acquireAudioFocus() {

        boolean getSuccess = false;
        if(am != null) {
            ZGLog.d("acquireAudioFocus", "acquireAudioFocus");
            AudioFocusRequest audioFocusRequest;
            int ret;
            // API 26+ uses an AudioFocusRequest tagged as game audio. Because delayed gain is
            // accepted, the request may return AUDIOFOCUS_REQUEST_DELAYED, which counts as a
            // failure here and leaves the later AUDIOFOCUS_GAIN to the listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_GAME)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                                .build())
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(audioFocusChangeListener)
                        .build();
                ret = am.requestAudioFocus(audioFocusRequest);
            } else {
                // Older APIs use a stream-based request with the same listener.
                ret = am.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            ZGLog.d("acquireAudioFocus", "acquireAudioFocus result:" + (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED));
            if (ret == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                getSuccess = true;
            }
        }

        return getSuccess;
    }

    private void initPhoneListener()
    {
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        listener = new ZGPhoneListener();
        //android 12 和 api之下版本 区别监听
        if(AndroidUtils.getTargetSdkVersion(mContext) > Build.VERSION_CODES.O) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && AndroidUtils.checkPermission(mContext, Manifest.permission.READ_PHONE_STATE)) {
                tm.registerTelephonyCallback(mContext.getMainExecutor(), telephonyCallback = new ZGTelephonyCallback());
            } else {
                ZGLog.d(TAG,"版本限制 无法执行音频监听 需要申请权限");
            }

        } else {
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Idle reports 1 only in the foreground, ringing and off-hook report 2 regardless, and any
     * other value is ignored.
     */
    private void handleAudioState(int state) {

        Log.d("acquireAudioFocus", "state"+state);
        ZGLog.d("acquireAudioFocus","isGameActivityForeground :" + isGameActivityForeground);
        switch (state)
        {

            case TelephonyManager.CALL_STATE_IDLE:
            {
                try
                {
                    Log.v("acquireAudioFocus", "空闲状态");
                    if(isGameActivityForeground)
                        notifyAudioState(1);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            break;

            case TelephonyManager.CALL_STATE_RINGING:
            {
                try
                {
                    Log.v("acquireAudioFocus", "铃响状态");
                    notifyAudioState(2);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
            {
                try
                {
                    Log.v("acquireAudioFocus", "通话状态");
                    notifyAudioState(2);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            break;
        }
    }


    /**
     * A loss or transient loss sends 2, a gain sends 1 only in the foreground, and other changes
     * such as can-duck losses are ignored. Only acquireAudioFocus registers this listener, and it
     * requires am to be set.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
        ZGLog.d("acquireAudioFocus","focusChange:" + focusChange);
        ZGLog.d("acquireAudioFocus","am mode :" + am.getMode());
        ZGLog.d("acquireAudioFocus","isGameActivityForeground :" + isGameActivityForeground);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                notifyAudioState(2);
                break;
            case AudioManager.AUDIOFOCUS_GAIN: {
                if (isGameActivityForeground) {
                    notifyAudioState(1);
                }
            }
            break;
        }
    };

    /**
     * Sends a JSON body such as {"audioState":2} to the engine as NOTIFY_AUDIO_STATE. It is
     * static, so the other paths and outside callers need no instance.
     */
    public static void notifyAudioState(int state) {

        JSONObject json = new JSONObject();
        try {
            json.put("audioState", state);
        } catch (JSONException e) {
        }

        JNIEvent.onEvent(JNIEvent.NOTIFY_AUDIO_STATE, json.toString());
    }
}
