/*
 * Pairs a prop count with the money needed for it, one entry of the combo list in InWowData; in
 * that list, 10 props need 2000, which works out to 200 each.
 */
package com.mirotro.promotion.entity.inWow;

import java.io.Serializable;

public class Combo implements Serializable {

    /**
     * comboPropCount : 10
     * needMoney : 2000.0
     */

    private int comboPropCount;
    /**
     * A float holds whole numbers exactly only up to 16,777,216, so the largest example value,
     * 1000000.0, is exact while much larger amounts would round.
     */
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
