/*
 * Holds one record with an id, owner name, room key, score, game name, creation time, avatar and
 * mode, exposed through plain getters and setters. Instances are built either empty or through the
 * seven-argument constructor; after that, fields change only through setters.
 */
package com.mirotro.promotion.entity.score;

public class Zhanji {
    private int id;
    private String own_name;
    private String room_key;
    private int score;
    private String game_name;
    /**
     * create_time is a String, so sorting records by it matches time order only if every value
     * uses the same fixed-width format.
     */
    private String create_time;
    private String game_user_avatar;
    /**
     * mode is not a constructor argument, so records built with the seven-argument constructor
     * hold mode 0 until setMode runs.
     */
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Zhanji() {
    }

    /**
     * Sets every field except mode. The five String arguments own_name, room_key, game_name,
     * create_time and game_user_avatar can be swapped without a compile error, so callers must
     * keep this exact order.
     */
    public Zhanji(int id, String own_name, String room_key, int score, String game_name, String create_time, String game_user_avatar) {
        this.id = id;
        this.own_name = own_name;
        this.room_key = room_key;
        this.score = score;
        this.game_name = game_name;
        this.create_time = create_time;
        this.game_user_avatar = game_user_avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOwn_name(String own_name) {
        this.own_name = own_name;
    }

    public String getOwn_name() {
        return own_name;
    }

    public void setRoom_key(String room_key) {
        this.room_key = room_key;
    }

    public String getRoom_key() {
        return room_key;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setGame_user_avatar(String game_user_avatar) {
        this.game_user_avatar = game_user_avatar;
    }

    public String getGame_user_avatar() {
        return game_user_avatar;
    }

}
