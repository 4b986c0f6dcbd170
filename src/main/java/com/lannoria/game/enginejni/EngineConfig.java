/*
 * Static settings shared by the engine bridge: the engine type, the CanNotify switch, and the
 * GameSDKJava through which the engine is reached. getGameEngine gives null until setGameSDKJava
 * runs.
 */
package com.lannoria.game.enginejni;

import com.lannoria.game.GameEngine;
import com.lannoria.game.GameSDKJava;

/**
 * Which engine the SDK talks to, and whether events may reach it.
 */
public class EngineConfig {

    public static int mEngineType;

    public static boolean CanNotify = true;

    private static GameSDKJava sGameSDKJava;

    public static void setGameSDKJava(GameSDKJava gameSDKJava) {
        sGameSDKJava = gameSDKJava;
    }

    public static GameSDKJava getGameSDKJava() {
        return sGameSDKJava;
    }

    public static GameEngine getGameEngine() {
        return sGameSDKJava == null ? null : sGameSDKJava.getGameEngine();
    }
}
