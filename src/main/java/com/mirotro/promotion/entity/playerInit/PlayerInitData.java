/*
 * Holds summary values for one entity: name, id, avatar, flag, description and four int counters.
 * It has an empty constructor and an eight-argument one, and each field has a getter and setter
 * that pass the value through unchanged. It implements Serializable without a declared
 * serialVersionUID, so changing the field set can break reading back instances stored earlier.
 */
package com.mirotro.promotion.entity.playerInit;

import java.io.Serializable;

public class PlayerInitData implements Serializable {
    private String name;
    private int id;
    private String avatar;
    private int flag;
    private String description;
    private int clubUserCount;
    private int autoCount;
    private int giveIngot;
    private int autoSaleCount;

    /**
     * Leaves int fields at 0 and String fields at null.
     */
    public PlayerInitData() {
    }

    /**
     * Sets every field except autoSaleCount, which stays 0 until setAutoSaleCount is called. id
     * and flag are adjacent ints, as are clubUserCount, autoCount and giveIngot, so the compiler
     * cannot catch arguments given in the wrong order.
     */
    public PlayerInitData(String name, int id, String avatar, int flag, String description, int clubUserCount, int autoCount, int giveIngot) {
        this.name = name;
        this.id = id;
        this.avatar = avatar;
        this.flag = flag;
        this.description = description;
        this.clubUserCount = clubUserCount;
        this.autoCount = autoCount;
        this.giveIngot = giveIngot;
    }

    public int getAutoSaleCount() {
        return autoSaleCount;
    }

    public void setAutoSaleCount(int autoSaleCount) {
        this.autoSaleCount = autoSaleCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setClubUserCount(int clubUserCount) {
        this.clubUserCount = clubUserCount;
    }

    public int getClubUserCount() {
        return clubUserCount;
    }

    public void setAutoCount(int autoCount) {
        this.autoCount = autoCount;
    }

    public int getAutoCount() {
        return autoCount;
    }

    public void setGiveIngot(int giveIngot) {
        this.giveIngot = giveIngot;
    }

    public int getGiveIngot() {
        return giveIngot;
    }
}
