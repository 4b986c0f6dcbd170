/*
 * Holds the game's id, its charge and embed ids and its version as plain ints; each is 0 until its
 * setter runs.
 */
package com.lannoria.www.config;

public class ZGGameInfo {

    private int gameId;
    private int chargeGameId;
    /**
     * Written only through its setter in this class.
     */
    private int embedGameId;
    private int gameVersion;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setChargeGameId(int chargeGameId) {
        this.chargeGameId = chargeGameId;
    }

    public void setEmbedGameId(int embedGameId) {
        this.embedGameId = embedGameId;
    }

    public int getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(int gameVersion) {
        this.gameVersion = gameVersion;
    }
}
