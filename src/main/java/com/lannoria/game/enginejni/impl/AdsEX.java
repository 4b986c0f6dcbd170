package com.lannoria.game.enginejni.impl;

/**
 * The engine's ad actions (JNIDefine maps them here by name).
 */
public class AdsEX {
}
