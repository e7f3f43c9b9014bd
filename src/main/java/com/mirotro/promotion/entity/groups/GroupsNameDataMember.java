/*
 * Holds one member row of a group listing as a plain serializable bean: each field is private with
 * a matching getter and setter, and nothing is checked, derived or computed between fields. Int
 * fields start at zero and String fields at null until set, so a zero can mean a real zero or a
 * value never filled in. No serialVersionUID is declared, so the JVM derives one from the class
 * shape, and adding, removing or retyping a field changes it for serialized copies.
 */
package com.mirotro.promotion.entity.groups;

import java.io.Serializable;

public class GroupsNameDataMember implements Serializable {


    /**
     * flag : 0: 代理商入群  1：成员入群
     * realName : 真实名字
     * joinTime : 入群时间
     * limit : 剩余次数
     * gameNumCount : 总销售数
     * id : 邀请码id
     * gameUserId : 用户的游戏id
     * gameScoreCount : 总销售额
     * autoSaleCount : 自动销售份数
     */

    private int flag;
    private String realName;
    /**
     * Kept as raw text with no date parsing or format check here, so whoever fills it decides the
     * format.
     */
    private String joinTime;
    private int limit;
    private int gameNumCount;
    private int id;
    private int gameUserId;
    private int gameScoreCount;
    private int autoSaleCount;
    /**
     * openRoom, like autoSale below, is an int with no range check; any value passed to its setter
     * is stored unchanged.
     */
    private int openRoom;
    private String avatar;
    private String name;
    private String phone;
    /**
     * clubFriendsId is a separate int from id; each has its own setter and nothing here ties one
     * to the other.
     */
    private int clubFriendsId;
    private int autoSale;

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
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

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setGameNumCount(int gameNumCount) {
        this.gameNumCount = gameNumCount;
    }

    public int getGameNumCount() {
        return gameNumCount;
    }

    public void setGameScoreCount(int gameScoreCount) {
        this.gameScoreCount = gameScoreCount;
    }

    public int getGameScoreCount() {
        return gameScoreCount;
    }

    public void setAutoSaleCount(int autoSaleCount) {
        this.autoSaleCount = autoSaleCount;
    }

    public int getAutoSaleCount() {
        return autoSaleCount;
    }

    /**
     * Any int is accepted; values other than the 0 and 1 cases listed above are stored as given.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setGameUserId(int gameUserId) {
        this.gameUserId = gameUserId;
    }

    public int getGameUserId() {
        return gameUserId;
    }

    public void setOpenRoom(int openRoom) {
        this.openRoom = openRoom;
    }

    public int getOpenRoom() {
        return openRoom;
    }

    public void setAutoSale(int autoSale) {
        this.autoSale = autoSale;
    }

    public int getAutoSale() {
        return autoSale;
    }

    public void setClubFriendsId(int clubFriendsId) {
        this.clubFriendsId = clubFriendsId;
    }

    public int getClubFriendsId() {
        return clubFriendsId;
    }
}
