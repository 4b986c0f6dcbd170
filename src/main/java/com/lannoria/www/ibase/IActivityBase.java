package com.lannoria.www.ibase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

/**
 * activity生命周期监测接口类
 */
public interface IActivityBase {

    /**
     * <h3>Description：</h3>
     * 当 Activity 首次创建时调用该方法
     * <p>
     * <h3>Attentions：</h3>
     * 标准 Activity 生命流程中的第一个回调方法，在 Activity 的生命周期中只会有一次调用机会
     */
    @Deprecated
    default void onCreate(AppCompatActivity activity) {
        // The cast picks the Activity overload. Without it, overload resolution would choose this
        // same method again and recurse without end. The cast always succeeds because
        // AppCompatActivity extends Activity. Implementers should override the Activity forms.
        // Callers passing an AppCompatActivity reach these deprecated forms first and are
        // forwarded, while callers holding a plain Activity reach the Activity forms directly.
        onCreate((Activity) activity);
    }


    /**
     * <h3>Description：</h3>
     * 当 Activity 处于可见状态前调用该方法
     */
    @Deprecated
    default void onStart(AppCompatActivity activity) {
        // This forwards to the Activity form the same way, and the cast avoids calling itself.
        onStart((Activity) activity);
    }


    /**
     * <h3>Description：</h3>
     * 当 Activity 处于前台可见状态调用该方法
     */
    @Deprecated
    default void onResume(AppCompatActivity activity) {
        // This forwards to the Activity form, and the cast avoids calling itself.
        onResume((Activity) activity);
    }

    /**
     * <h3>Description：</h3>
     * {@link androidx.appcompat.app.AppCompatActivity#onStart()}前调用
     */
    @Deprecated
    default void onRestart(AppCompatActivity activity) {
        // This forwards to the Activity form, and the cast avoids calling itself.
        onRestart((Activity) activity);
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 处于即将不可见且离开前台调用该方法
     */
    @Deprecated
    default void onPause(AppCompatActivity activity) {
        // This forwards to the Activity form, and the cast avoids calling itself.
        onPause((Activity) activity);
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 处于完全不可见状态时调用该方法
     */
    @Deprecated
    default void onStop(AppCompatActivity activity) {
        // This forwards to the Activity form, and the cast avoids calling itself.
        onStop((Activity) activity);
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 主动终止或者被系统干掉时调用该方法
     */
    @Deprecated
    default void onDestroy(AppCompatActivity activity) {
        // This forwards to the Activity form, and the cast avoids calling itself.
        onDestroy((Activity) activity);
    }

    /**
     * <h3>Description：</h3>
     * Activity 不同模式启动时候的回调
     */
    @Deprecated
    default void onNewIntent(AppCompatActivity activity, Intent intent) {
        // The intent is passed on unchanged, and the cast avoids calling itself.
        onNewIntent((Activity) activity, intent);
    }

    /**
     * <h3>Description：</h3>
     * Activity 窗口焦点发生改变的时候调用
     */
    @Deprecated
    default void onWindowFocusChanged(AppCompatActivity activity, boolean hasFocus) {
        // The focus flag is passed on unchanged, and the cast avoids calling itself.
        onWindowFocusChanged((Activity) activity, hasFocus);
    }

    /**
     * <h3>Description：</h3>
     * Activity 有带 requestCode code 的 startActivityForResult() 方法返回时触发该方法
     */
    @Deprecated
    default void onActivityResult(AppCompatActivity activity, int requestCode, int resultCode, Intent data) {
        // The codes and data are passed on unchanged, and the cast avoids calling itself.
        onActivityResult((Activity) activity, requestCode, resultCode, data);
    }

    /**
     * <h3>Description：</h3>
     * 设备配置发生变化时，如设备旋转，语音切换时触发该方法（这时需要在Androidmanifest.xml Activity 参数中增加
     * android:configChanges="orientation|screenSize"功能，否则该方法不会触发）
     */
    @Deprecated
    default void onConfigurationChanged(AppCompatActivity activity, Configuration newConfig) {
        // The configuration is passed on unchanged, and the cast avoids calling itself.
        onConfigurationChanged((Activity) activity, newConfig);
    }

    /**
     * <h2>Description：</h2>
     * 动态权限申请结果
     */
    @Deprecated
    default void onRequestPermissionsResult(AppCompatActivity activity, int requestCode,
        String[] permissions, int[] grantResults) {
        // The same arrays are passed on, and the cast avoids calling itself.
        onRequestPermissionsResult((Activity) activity, requestCode, permissions, grantResults);
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 首次创建时调用该方法
     * <p>
     * <h3>Attentions：</h3>
     * 标准 Activity 生命流程中的第一个回调方法，在 Activity 的生命周期中只会有一次调用机会
     */
    default void onCreate(Activity activity) {
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 处于可见状态前调用该方法
     */
    default void onStart(Activity activity) {
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 处于前台可见状态调用该方法
     */
    default void onResume(Activity activity) {
    }

    /**
     * <h3>Description：</h3>
     * {@link androidx.appcompat.app.AppCompatActivity#onStart()}前调用
     */
    default void onRestart(Activity activity) {
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 处于即将不可见且离开前台调用该方法
     */
    default void onPause(Activity activity) {
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 处于完全不可见状态时调用该方法
     */
    default void onStop(Activity activity) {
    }

    /**
     * <h3>Description：</h3>
     * 当 Activity 主动终止或者被系统干掉时调用该方法
     */
    default void onDestroy(Activity activity) {
    }

    /**
     * <h3>Description：</h3>
     * Activity 不同模式启动时候的回调
     */
    default void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * <h3>Description：</h3>
     * Activity 窗口焦点发生改变的时候调用
     */
    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    /**
     * <h3>Description：</h3>
     * Activity 有带 requestCode code 的 startActivityForResult() 方法返回时触发该方法
     */
    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * <h3>Description：</h3>
     * 设备配置发生变化时，如设备旋转，语音切换时触发该方法（这时需要在Androidmanifest.xml Activity 参数中增加
     * android:configChanges="orientation|screenSize"功能，否则该方法不会触发）
     */
    default void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * <h2>Description：</h2>
     * 动态权限申请结果
     */
    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
        int[] grantResults) {
    }
}
