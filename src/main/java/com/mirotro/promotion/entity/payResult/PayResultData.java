/*
 * Pairs an int count with a float amount through plain accessors. Both fields read as zero until
 * their setters run.
 */
package com.mirotro.promotion.entity.payResult;

public class PayResultData {
    private int comboPropCount;
    private float needMoney;

    public void setComboPropCount(int comboPropCount) {
        this.comboPropCount = comboPropCount;
    }

    public int getComboPropCount() {
        return comboPropCount;
    }

    public void setNeedMoney(float needMoney) {
        this.needMoney = needMoney;
    }

    public float getNeedMoney() {
        return needMoney;
    }
}
