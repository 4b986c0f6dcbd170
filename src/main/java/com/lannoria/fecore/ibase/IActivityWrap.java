package com.lannoria.fecore.ibase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 处理Activity的回调类
 * 用于Activity重写方法的支持
 */
public interface IActivityWrap {
  /**
   * {@link android.app.Activity#onCreate(android.os.Bundle)}
   */
  default void onCreateWrap(Activity activity) { }

  /**
   * {@link android.app.Activity#onNewIntent(Intent)}
   */
  default void onNewIntentWrap(Activity activity, Intent intent) { }

  /**
   * {@link android.app.Activity#onStart()}
   */
  default void onStartWrap(Activity activity) { }

  /**
   * {@link android.app.Activity#onResume()}
   */
  default void onResumeWrap(Activity activity) { }

  /**
   * {@link android.app.Activity#onPause()}
   */
  default void onPauseWrap(Activity activity) { }

  /**
   * {@link android.app.Activity#onStop()}
   */
  default void onStopWrap(Activity activity) { }

  /**
   * {@link android.app.Activity#onRestart()}
   */
  default void onRestartWrap(Activity activity) { }

  /**
   * {@link android.app.Activity#onDestroy()}
   */
  default void onDestroyWrap(Activity activity) { }


  /**
   * {@link android.app.Activity#onConfigurationChanged(Configuration)}
   */
  default void onConfigurationChangedWrap(Activity activity, Configuration newConfig) { }

  /** 用户处理用户对权限的回调*/
  default void onRequestPermissionsResultWrap(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}

  /** 处理第三方activity回调*/
  default void onActivityResultWrap(Activity activity, int requestCode, int resultCode, Intent data) {}

  /** 窗口焦点发生改变的回调*/
  default void onWindowFocusChangedWrap(Activity activity, boolean hasFocus) {}
}
