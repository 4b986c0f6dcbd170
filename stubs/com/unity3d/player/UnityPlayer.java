package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player (the engine is not rebuilt here): it keeps the current
 * activity and logs, keeps and prints each message that the engine would receive.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Every message sent, as "object.method message".
     */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + " " + message;
        synchronized (messages) {
            messages.add(line);
        }
        Log.i("Unity", line);
        System.out.println("< " + line);
    }
}
