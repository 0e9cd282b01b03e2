/*
 * Holds the game uid and token that Gson reads from the JSON keys game_uid and game_token;
 * Notifier.loginSuccess copies both into a LoginResult.
 */
package com.valvavo.lx_library.model.Response;

import com.google.gson.annotations.SerializedName;

public class CommonLoginInfo {
    /**
     * Boxed Integer, so a missing key leaves null, not 0.
     */
    @SerializedName("game_uid")
    private Integer gameUid;

    @SerializedName("game_token")
    private String gameToken;

    public Integer getGameUid() {
        return gameUid;
    }

    public void setGameUid(Integer gameUid) {
        this.gameUid = gameUid;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }
}
