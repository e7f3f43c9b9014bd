/*
 * Pairs a purchase count threshold with the award tied to it, one entry of the award list in
 * InWowData; in the list shown there, the entry for 20 carries award 150.
 */
package com.mirotro.promotion.entity.inWow;

import java.io.Serializable;

public class Award implements Serializable {
    /**
     * targetBuyCount : 3
     * award : 50
     */

    private int targetBuyCount;
    private int award;

    public void setTargetBuyCount(int targetBuyCount) {
        this.targetBuyCount = targetBuyCount;
    }

    public int getTargetBuyCount() {
        return targetBuyCount;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getAward() {
        return award;
    }
}
