/*
 * Serializable record for one row of a DaiKaiData page. It holds the game name, creation time,
 * room key, owner id, name and avatar, two integer counts, a string id, and a list of per-player
 * DaiKaiDatarRowInfo entries. Accessors only store and return values, with no checks.
 */
package com.mirotro.promotion.entity.daikai;

import java.io.Serializable;
import java.util.List;

public class DaiKaiDatarRow implements Serializable {
    private String game_name;
    private String create_time;
    /**
     * The int fields default to 0 when the source gives no value, so 0 cannot be told apart from a
     * missing value.
     */
    private int expendCount;
    private int giveIngot;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGiveIngot() {
        return giveIngot;
    }

    public int getExpendCount() {
        return expendCount;
    }

    public void setExpendCount(int expendCount) {
        this.expendCount = expendCount;
    }

    public void setGiveIngot(int giveIngot) {
        this.giveIngot = giveIngot;
    }

    /**
     * These fields are declared after the first group of accessors; the order of declaration has
     * no effect on how they are used.
     */
    private String room_key;
    private int own_id;//房主的id
    private String own_name;
    private String own_avatar;
    /**
     * Per-player entries for this row; null until setInfo is called, and returned without copying.
     */
    private List<DaiKaiDatarRowInfo> info;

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

    public void setRoom_key(String room_key) {
        this.room_key = room_key;
    }

    public String getRoom_key() {
        return room_key;
    }

    public void setOwn_id(int own_id) {
        this.own_id = own_id;
    }

    public int getOwn_id() {
        return own_id;
    }

    public void setOwn_name(String own_name) {
        this.own_name = own_name;
    }

    public String getOwn_name() {
        return own_name;
    }

    public void setOwn_avatar(String own_avatar) {
        this.own_avatar = own_avatar;
    }

    public String getOwn_avatar() {
        return own_avatar;
    }

    public void setInfo(List<DaiKaiDatarRowInfo> info) {
        this.info = info;
    }

    public List<DaiKaiDatarRowInfo> getInfo() {
        return info;
    }
}
