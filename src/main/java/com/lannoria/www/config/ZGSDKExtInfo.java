/*
 * Carries one flag, whether the game was started from the game center; false until set.
 */
package com.lannoria.www.config;

public class ZGSDKExtInfo {

    private boolean fromGameCenter;

    public boolean isFromGameCenter() {
        return fromGameCenter;
    }

    public void setFromGameCenter(boolean fromGameCenter) {
        this.fromGameCenter = fromGameCenter;
    }
}
