/*
 * Firebase-backed analytics and push-token adapter. initApp creates the FirebaseAnalytics instance
 * once. init is called by the statistics manager with its server config: it checks Play services,
 * asks for the notification permission on Android 13+, starts fetching the FCM token and at once
 * reports success. Once the token arrives, it is bound as the "google" push id on each later login
 * message. eventAchieved maps numeric event ids to Firebase events and needs initApp to have run
 * first; otherwise it logs and drops the event.
 */
package com.lannoria.firebase;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.fecore.function.push.RemotePushMsgUtils;
import com.lannoria.fecore.function.statistics.IStatistics;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.utils.PermissionUtils;
import com.lannoria.www.zgsdk.ZGSDKBase;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.CUidTools;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Firebase
 */
public class ThirdPartySdk extends BaseFunctionExtAdapter implements IStatistics {
  public static final String TAG = "FireBase";
  /**
   * Set only by initApp and null until then.
   */
  private FirebaseAnalytics mFirebaseAnalytics;

  @Override
  public void onResume(Activity activity) {
    //判断GooglePlay服务是否可用
    checkGoogleServiceAvailable(activity);
  }

  @Override
  public boolean isSupport(int functionId) {
    // No function id is handled through doAction; the class is reached through the IStatistics
    // interface.
    return false;
  }

  @Override
  public void initApp(Application application) {
    // Repeated initApp calls keep the first instance.
    if (mFirebaseAnalytics == null) {
      Log.e(TAG,"init app");
      mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
      FirebaseNetworkMonitor.init();
    }
  }

  @Override
  public void init(final Context context, JSONObject config, ICommonCallback callback) {
    super.init(context, config, callback);
    ZGLog.d(TAG,"init");
    //判断GooglePlay服务是否可用
    checkGoogleServiceAvailable(context);
    //13以上处理权限问题
    askNotificationPermission((Activity) context);
    /** 获取FCM token，登录成功后绑定推送注册id */
    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
      new OnCompleteListener<String>() {
        @Override
        public void onComplete(Task<String> task) {
          if (!task.isSuccessful()) {
            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
            return;
          }
          // LiveEventBus observeForever is not sticky, so only login messages posted after the
          // token arrives trigger a bind. Each of them binds again, since this observer stays
          // registered.
          LiveEventBus.get("on_user_login_plat_succ").observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
              // Get new FCM registration token
              String token = task.getResult();
              RemotePushMsgUtils.getInstance().bindRegisterId(ZGSDKBase.getInstance().getApplicationContext(), "google", token);
              ZGLog.d(TAG,"token: " + token);
            }
          });
        }
      });
    // Reports code 1 before the token task finishes, which makes StatisticManager treat this
    // adapter as workable straight away.
    callback.onFinished(1, "");
  }

  private void checkGoogleServiceAvailable(Context context) {
    int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    if (errorCode != ConnectionResult.SUCCESS) {
      // Shows the Play services prompt to install or update; its returned task is not awaited.
      GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable((Activity) context);
    }
  }


  @Override
  public void eventAchieved(Context context, int id, JSONObject jsonObject) {
    if (mFirebaseAnalytics == null) {
      ZGLog.e(TAG, "Firebase has no init success !!");
      return;
    }
    Bundle bundle = new Bundle();
    String uid;
    // uid is empty when there is no user info, which makes the login case do nothing.
    if (ZGSDKBase.getInstance().getUserInfo() == null) {
      uid = "";
    }else {
      uid = ZGSDKBase.getInstance().getUserInfo().getUserId();
    }
    switch (id) {
      case 10000:
        ZGLog.d(TAG, "register");
        // 注册，传递cuid
        bundle.putString("customer_user_id", CUidTools.gccUid(context));
        mFirebaseAnalytics.logEvent("sign_up", bundle);
        break;
      case 10001:
        if (!TextUtils.isEmpty(uid)) {
          ZGLog.d(TAG, "LOGIN");
          // 登录中设置UID
          mFirebaseAnalytics.setUserId(uid);
          // 登陆传递cuid
          bundle.putString("customer_user_id", CUidTools.gccUid(context));
          mFirebaseAnalytics.logEvent("login", bundle);
        }

        break;
      case 20001:
      /**
       * 支付回调
       */
      if(jsonObject != null) {
        // Payment data arrives as a JSON string under "hw_report", e.g.
        // {"hw_report":"{\"productId\":\"p1\",\"price\":0.99}"} logs purchase with value 0.99. A
        // missing key throws, and the catch drops both events.
        try {

          // 解析支付上报信息
          JSONObject reportObject = new JSONObject(jsonObject.getString("hw_report"));
          final String productName = reportObject.optString("productName");
          final String productId = reportObject.optString("productId");
          final String orderId = reportObject.optString("c_paymentId");
          // optDouble gives NaN when price is absent.
          final double price = reportObject.optDouble("price");
          ZGLog.d(TAG, "pay report info = " + reportObject);
          bundle.putString("order_id", orderId);
          bundle.putString("item_id", productId);
          bundle.putString("item_name", productName);
          // Currency is fixed at USD for both purchase and begin_checkout.
          bundle.putString("currency", "USD");
          bundle.putDouble("price", price);
          bundle.putDouble("value", price);
          // 充值，传递cuid
          bundle.putString("customer_user_id", CUidTools.gccUid(context));
          mFirebaseAnalytics.logEvent("purchase", bundle);
          // begin_checkout
          Bundle bCheckout = new Bundle();
          // begin_checkout is sent after purchase, carrying the same price.
          bCheckout.putDouble("value", price);
          bCheckout.putString("currency", "USD");
          mFirebaseAnalytics.logEvent("begin_checkout", bCheckout);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      break;
      case 40000:
      // 上报事件 ad_impression
        reportAdEvent(jsonObject);
        break;
      case 30000:
        // 游戏事件上报
        reportGame(jsonObject);
        break;
      case 30001:
        if (jsonObject != null) {
          jsonObject.optString("eventName", "");
          jsonObject.remove("eventName");
        }
        break;
    }
  }

  private void reportAdEvent(JSONObject params) {
    if(params == null) {
      return;
    }
    ZGLog.d(TAG, "params: " + params);
    Bundle adInfo = new Bundle();
    // A missing currency becomes an empty string and a missing value becomes NaN.
    adInfo.putString("currency", params.optString("currency"));
    adInfo.putDouble("value", params.optDouble("value"));
    mFirebaseAnalytics.logEvent("ad_impression", adInfo);
  }

  private void reportGame(JSONObject jsonObject) {
    try {
      // Example: eventName "level_up" with data
      // "[{\"eventParamName\":\"level\",\"eventParamValue\":\"5\"}]" logs level_up with level="5";
      // every value goes in as a string.
      String eventName = jsonObject.optString("eventName", "emptyEventName");
      // data is read as text and parsed as an array; absent data gives an event with no
      // parameters.
      JSONArray array = new JSONArray(jsonObject.optString("data", "[]"));
      Bundle bundle = new Bundle();
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        bundle.putString(
          obj.optString("eventParamName", "emptyParamName"),
          obj.optString("eventParamValue", "emptyParamValue"));
      }
      ZGLog.i(TAG, "reportFromGame:" + Arrays.asList(eventName, bundle.toString()));
      mFirebaseAnalytics.logEvent(eventName, bundle);
    } catch (Exception e) {
      // A null jsonObject or malformed data ends here, and nothing is sent to Firebase.
      ZGLog.e(TAG, e.getMessage());
    }
  }

  @Override
  public String getType() {
    // StatisticManager uses this string as the map key and as the key of this adapter's config in
    // the init response.
    return "Firebase";
  }

  /**
   * 申请通知权限
   */
  private void askNotificationPermission(Activity activity) {
    // This is only necessary for API level >= 33 (TIRAMISU)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      ZGLog.i(TAG, "申请通知权限");
      checkAndRequestNotificationPermission(activity, new PermissionUtils.PermissionCallbacks() {
        @Override
        public void onPermissionsGranted(String[] perms) {
          ZGLog.i(TAG, "用户给了通知权限");
        }

        @Override
        public void onPermissionsDenied(String[] perms) {
          ZGLog.i(TAG, "用户没有授予通知权限");
        }
      });
    }
  }

  /**
   * 检查和请求通知权限
   */
  private void checkAndRequestNotificationPermission(Activity context,PermissionUtils.PermissionCallbacks callbacks) {
    String[] perms = {Manifest.permission.POST_NOTIFICATIONS};
    // The request is made only when the permission is not yet held, so once it has been granted,
    // repeated init calls don't prompt again.
    if (!PermissionUtils.hasPermissions(context, perms)) {
      PermissionUtils.requestPermissions(context, callbacks, perms);
    }
  }


}
