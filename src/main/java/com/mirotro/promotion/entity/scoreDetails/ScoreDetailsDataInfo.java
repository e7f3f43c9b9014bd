/*
 * Serializable holder for one player's line in a game record: numeric id, display name, avatar
 * string and score, set and read through plain accessors.
 */
package com.mirotro.promotion.entity.scoreDetails;

import java.io.Serializable;

public class ScoreDetailsDataInfo implements Serializable {

    /**
     * Both int fields default to 0 until set, and the String fields default to null.
     */
    private int game_user_id;
    private String game_user_name;
    private String game_user_avatar;
    /**
     * Whole-number score for this player in the game the enclosing record describes.
     */
    private int score;

    public void setGame_user_id(int game_user_id) {
        this.game_user_id = game_user_id;
    }

    public int getGame_user_id() {
        return this.game_user_id;
    }

    public void setGame_user_name(String game_user_name) {
        this.game_user_name = game_user_name;
    }

    public String getGame_user_name() {
        return this.game_user_name;
    }

    public void setGame_user_avatar(String game_user_avatar) {
        this.game_user_avatar = game_user_avatar;
    }

    public String getGame_user_avatar() {
        return this.game_user_avatar;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return this.score;
    }

}
