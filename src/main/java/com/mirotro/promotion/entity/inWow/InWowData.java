/*
 * Bundles the figures for one screen: the next buy target and its award, an ingot count, a tip
 * string, a notice list, and two tier lists made of Award and Combo entries. All fields are set
 * and read through plain accessors. Nothing here picks nextTargetBuyCount or nextAward out of the
 * award list; they are stored separately from it.
 */
package com.mirotro.promotion.entity.inWow;

import java.io.Serializable;
import java.util.List;

public class InWowData implements Serializable {

    /**
     * nextTargetBuyCount : 0
     * nextAward : 0
     * giveIngot : 0
     * award : [{"targetBuyCount":1,"award":15},{"targetBuyCount":3,"award":50},{"targetBuyCount":5,"award":80},{"targetBuyCount":8,"award":100},{"targetBuyCount":12,"award":130},{"targetBuyCount":20,"award":150},{"targetBuyCount":30,"award":280},{"targetBuyCount":50,"award":500},{"targetBuyCount":60,"award":1000},{"targetBuyCount":80,"award":2000},{"targetBuyCount":100,"award":5000},{"targetBuyCount":120,"award":8000},{"targetBuyCount":160,"award":16000},{"targetBuyCount":200,"award":25000},{"targetBuyCount":300,"award":60000},{"targetBuyCount":500,"award":180000}]
     * combo : [{"comboPropCount":10,"needMoney":2000},{"comboPropCount":15,"needMoney":3000},{"comboPropCount":20,"needMoney":4000},{"comboPropCount":30,"needMoney":6000},{"comboPropCount":50,"needMoney":10000},{"comboPropCount":75,"needMoney":15000},{"comboPropCount":100,"needMoney":20000},{"comboPropCount":150,"needMoney":30000},{"comboPropCount":300,"needMoney":60000},{"comboPropCount":450,"needMoney":90000},{"comboPropCount":600,"needMoney":120000},{"comboPropCount":750,"needMoney":150000},{"comboPropCount":1500,"needMoney":250000},{"comboPropCount":5000,"needMoney":500000},{"comboPropCount":6500,"needMoney":650000},{"comboPropCount":10000,"needMoney":1000000}]
     */

    private int nextTargetBuyCount;
    private int nextAward;
    private int giveIngot;
    private String tip;
    private List<Award> award;
    /**
     * The notice list is reached through setString and getString, not through accessors named
     * after the field.
     */
    private List<String> notice;
    private List<Combo> combo;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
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

    public void setGiveIngot(int giveIngot) {
        this.giveIngot = giveIngot;
    }

    public int getGiveIngot() {
        return giveIngot;
    }

    /**
     * Stores the list reference as given, and getAward returns that same list, so adding to or
     * sorting it elsewhere changes this object; it is null until set. In the example values above
     * the entries rise by targetBuyCount, from 1 up to 500.
     */
    public void setAward(List<Award> award) {
        this.award = award;
    }

    public List<Award> getAward() {
        return award;
    }

    public void setString(List<String> notice) {
        this.notice = notice;
    }

    public List<String> getString() {
        return notice;
    }

    /**
     * Same reference handling as the award list: no copy is made on set or get, and the value is
     * null until this runs.
     */
    public void setCombo(List<Combo> combo) {
        this.combo = combo;
    }

    public List<Combo> getCombo() {
        return combo;
    }
}
