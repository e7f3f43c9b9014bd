/*
 * Carries the counts and profile fields for a home screen as a serializable bean, built either
 * empty and filled by setters or in one step by the fourteen-argument constructor. The two paths
 * differ: the constructor does not touch limit or memberId, which stay zero unless their setters
 * are called afterward. Getters return fields as stored, with no derivation between them, for
 * example between nextTargetBuyCount and monthBuyCount.
 */
package com.mirotro.promotion.entity.homeInit;

import java.io.Serializable;

public class HomeInitData implements Serializable {


    /**
     * award : 0
     * nextTargetBuyCount : 160
     * nextAward : 0
     * ingot : 46
     * saleCount : 0
     * monthBuyCount : 0
     * repertory : 0
     * threedayScore : 0
     */

    private int limit;
    private int memberId;
    private int award;
    private int nextTargetBuyCount;
    private int nextAward;
    private int ingot;
    /**
     * saleCount is text while the other counts are ints, so it is not added or compared
     * numerically here; the example values above show it as 0.
     */
    private String saleCount;
    private int monthBuyCount;
    private String name;
    /**
     * bindGameId is a String, unlike the int ids, so a leading zero or a non-digit character is
     * stored unchanged.
     */
    private String bindGameId;
    private int id;
    private String avatar;
    private int repertory;
    private String phone;
    private String joinTime;
    private int threedayScore;

    /**
     * Leaves every int at zero and every String at null, for building the object field by field
     * through the setters.
     */
    public HomeInitData() {
    }

    /**
     * Arguments map to fields by position, and several neighbours share a type (award,
     * nextTargetBuyCount, nextAward and ingot are four ints in a row), so a swapped pair compiles
     * and stores the wrong numbers. With the example values above, passing 160 then 0 instead of 0
     * then 160 gives award 160 and nextTargetBuyCount 0.
     */
    public HomeInitData(int award, int nextTargetBuyCount, int nextAward, int ingot, String saleCount,
                        int monthBuyCount, String name, String bindGameId, int id, String avatar,
                        int repertory, String phone, String joinTime, int threedayScore) {
        this.award = award;
        this.nextTargetBuyCount = nextTargetBuyCount;
        this.nextAward = nextAward;
        this.ingot = ingot;
        this.saleCount = saleCount;
        this.monthBuyCount = monthBuyCount;
        this.name = name;
        this.bindGameId = bindGameId;
        this.id = id;
        this.avatar = avatar;
        this.repertory = repertory;
        this.phone = phone;
        this.joinTime = joinTime;
        this.threedayScore = threedayScore;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getAward() {
        return award;
    }

    public void setNextTargetBuyCount(int nextTargetBuyCount) {
        this.nextTargetBuyCount = nextTargetBuyCount;
    }

    public int getNextTargetBuyCount() {
        return nextTargetBuyCount;
    }

    public void setNextAward(int nextAward) {
        this.nextAward = nextAward;
    }

    public int getNextAward() {
        return nextAward;
    }

    public void setIngot(int ingot) {
        this.ingot = ingot;
    }

    public int getIngot() {
        return ingot;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setMonthBuyCount(int monthBuyCount) {
        this.monthBuyCount = monthBuyCount;
    }

    public int getMonthBuyCount() {
        return monthBuyCount;
    }

    public void setBindGameId(String bindGameId) {
        this.bindGameId = bindGameId;
    }

    public String getBindGameId() {
        return bindGameId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setRepertory(int repertory) {
        this.repertory = repertory;
    }

    public int getRepertory() {
        return repertory;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getJoinTime() {
        return joinTime;
    }

    /**
     * The accessors for threedayScore are spelled setthreedayScore and getthreedayScore with a
     * lowercase t, so search for that exact spelling when tracing where the value is read or
     * written.
     */
    public void setthreedayScore(int threedayScore) {
        this.threedayScore = threedayScore;
    }

    public int getthreedayScore() {
        return threedayScore;
    }
}
