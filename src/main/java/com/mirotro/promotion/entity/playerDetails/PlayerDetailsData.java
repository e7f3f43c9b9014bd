/*
 * Carries one player's profile and settings as flat fields: identity strings, group and flags,
 * score, and four auto_sale values. It has a no-argument constructor and one that fills nine
 * fields, and every field has a getter and setter that pass the value through unchanged. It
 * implements Serializable without declaring a serialVersionUID, so Java derives one from the class
 * shape. Adding, removing or retyping fields can therefore make instances serialized earlier
 * unreadable.
 */
package com.mirotro.promotion.entity.playerDetails;

import java.io.Serializable;

public class PlayerDetailsData implements Serializable {

    private int group_id;
    private String group_name;
    private int is_vip;
    private int open_room;
    private int limit;
    private String avatar;
    private String realname;
    private String nickname;
    private String phone;
    /**
     * join_time is held as a String, so comparing or ordering by date needs parsing by the caller.
     */
    private String join_time;
    private int game_user_id;
    private int score;
    private int auto_sale;
    private int auto_sale_limit;
    private int auto_sale_limit_type;
    private int auto_sale_total;

    /**
     * Leaves every int field at 0 and every String field at null, so callers fill it through the
     * setters.
     */
    public PlayerDetailsData() {
    }

    /**
     * Sets only the nine listed fields. group_id, is_vip and the four auto_sale fields stay 0, and
     * group_name stays null, until their setters run. open_room and limit are adjacent int
     * parameters, as are game_user_id and score, so passing them in the wrong order compiles
     * without error. Likewise the six String parameters from avatar to join_time can be swapped
     * unnoticed, so callers must follow this exact order.
     */
    public PlayerDetailsData(int open_room, int limit, String avatar, String realname, String nickname, String phone, String join_time, int game_user_id, int score) {
        this.open_room = open_room;
        this.limit = limit;
        this.avatar = avatar;
        this.realname = realname;
        this.nickname = nickname;
        this.phone = phone;
        this.join_time = join_time;
        this.game_user_id = game_user_id;
        this.score = score;
    }

    public int getAuto_sale_total() {
        return auto_sale_total;
    }

    public void setAuto_sale_total(int auto_sale_total) {
        this.auto_sale_total = auto_sale_total;
    }

    public int getAuto_sale() {
        return auto_sale;
    }

    public void setAuto_sale(int auto_sale) {
        this.auto_sale = auto_sale;
    }

    public int getAuto_sale_limit() {
        return auto_sale_limit;
    }

    public void setAuto_sale_limit(int auto_sale_limit) {
        this.auto_sale_limit = auto_sale_limit;
    }

    public int getAuto_sale_limit_type() {
        return auto_sale_limit_type;
    }

    public void setAuto_sale_limit_type(int auto_sale_limit_type) {
        this.auto_sale_limit_type = auto_sale_limit_type;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setOpen_room(int open_room) {
        this.open_room = open_room;
    }

    public int getOpen_room() {
        return open_room;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRealname() {
        return realname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public String getJoin_time() {
        return join_time;
    }

    public void setGame_user_id(int game_user_id) {
        this.game_user_id = game_user_id;
    }

    public int getGame_user_id() {
        return game_user_id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
