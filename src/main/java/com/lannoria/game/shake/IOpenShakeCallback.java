/*
 * Callback that receives each shake result from Shake as a JSON string.
 */
package com.lannoria.game.shake;

public interface IOpenShakeCallback {
    void callback(String result);
}
