/*
 * Main-thread heartbeat timer that logs a "native_heartbeat" event each time its delay expires.
 * The delay grows through 10, 20 and 30 seconds, then stays at 60. Nothing is scheduled on
 * creation: onReStartHeartBeat starts or resumes the timer, and onStopHeartBeat cancels it while
 * keeping the unexpired part of the interval.
 */
package com.peldafen.simplenativeandroidsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.peldafen.base.log.PeldaFenUploadService;

public class HeartbeatHandler extends Handler {
   private static HeartbeatHandler sHeartbeatHandler = new HeartbeatHandler(Looper.getMainLooper());
   private static final int MESSAGE_ON_LINE = 19;
   /**
    * Delays in seconds. curPos indexes this array and stops at maxPos, the last entry.
    */
   private final int[] heartInterval = {10,20,30,60};
   int maxPos;
   int curPos = 0;
   private long nextHeartIntervalMillis;
   private long nextHeartCycleBeginTime;
   long durtaion;


   public static HeartbeatHandler getInstance() {
       return sHeartbeatHandler;
   }

   HeartbeatHandler(Looper looper) {
      super(looper);
      maxPos = heartInterval.length - 1;
      nextHeartIntervalMillis = heartInterval[0] * 1000;
      nextHeartCycleBeginTime = 0;
      durtaion = 0;
   }

   @Override
   public void handleMessage(Message msg) {

       // Adds the interval that just ended. The first fire gives a total of 10 and schedules 20s,
       // the next gives 30 and schedules 30s, then 60 with 60s, then 120, 180 and so on.
       durtaion = durtaion + heartInterval[curPos];
       Log.d(SimpleNativeAndroidSDK.LOG_TAG, "durtaion: " + durtaion + " curPos: " + curPos);

       PeldaFenUploadService.log("native_heartbeat", new HeartbeatLogParams(this) );



       nextHeartCycleBeginTime = System.currentTimeMillis();
       int curTriggerSeconds = 0;
       if(curPos < maxPos){
           curPos ++;
       }

       curTriggerSeconds = heartInterval[curPos];

       nextHeartIntervalMillis = curTriggerSeconds * 1000;

       // Re-arms itself, so heartbeats continue until onStopHeartBeat removes the message.
       sendEmptyMessageDelayed(MESSAGE_ON_LINE, nextHeartIntervalMillis);

      super.handleMessage(msg);
   }

   public void onReStartHeartBeat(){

       // Resets the cycle start so a later stop measures elapsed time from this restart.
       nextHeartCycleBeginTime = System.currentTimeMillis();

       removeMessages(MESSAGE_ON_LINE);
       sendEmptyMessageDelayed(MESSAGE_ON_LINE, nextHeartIntervalMillis);

       Log.d(SimpleNativeAndroidSDK.LOG_TAG, "onReStartHeartBeat onReStartHeartBeat--nextHeartIntervalMillis: " + nextHeartIntervalMillis);

   }

   public void onStopHeartBeat(){
       removeMessages(MESSAGE_ON_LINE);

       long currentTime = System.currentTimeMillis();
       long usedHeartMillis = currentTime - nextHeartCycleBeginTime;
       // Keeps only the remainder. A 20000 ms interval stopped 5000 ms in leaves 15000 ms, which
       // the next restart uses as its delay.
       nextHeartIntervalMillis = nextHeartIntervalMillis - usedHeartMillis;

       Log.d(SimpleNativeAndroidSDK.LOG_TAG, "onStopHeartBeat usedHeartMillis: " + usedHeartMillis + " nextHeartIntervalMillis: " + nextHeartIntervalMillis);

   }

}
