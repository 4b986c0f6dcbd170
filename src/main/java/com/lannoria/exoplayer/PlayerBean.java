package com.lannoria.exoplayer;

import java.io.Serializable;

/**
 * A video action from the game: op code (1 play, 2 pause, 3 remove, 4 resume), layer (0 a screen
 * of its own, else over the game), the video and where it shows (pixels; 0 width or height fills).
 */
public class PlayerBean implements Serializable {

    private int opCode;
    private int layer;
    private String url;
    private boolean loop;
    private int x;
    private int y;
    private int width;
    private int height;

    public int getOpCode() {
        return opCode;
    }

    public int getLayer() {
        return layer;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoop() {
        return loop;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
