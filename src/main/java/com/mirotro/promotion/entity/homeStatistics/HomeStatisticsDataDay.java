/*
 * Holds one day's sale figures as three ints with plain getters and setters; nothing here links
 * them to each other.
 */
package com.mirotro.promotion.entity.homeStatistics;

import java.io.Serializable;

public class HomeStatisticsDataDay implements Serializable {

    /**
     * autoSale : 20
     * sale : 13
     * auto : 7
     */

    private int autoSale;
    private int sale;
    private int auto;

    public HomeStatisticsDataDay() {
    }

    /**
     * Sets sale and auto but leaves autoSale at zero; in the example values above autoSale is 20
     * and sale plus auto is 13 + 7 = 20, yet no code here computes that sum.
     */
    public HomeStatisticsDataDay(int sale, int auto) {
        this.sale = sale;
        this.auto = auto;
    }

    public int getAutoSale() {
        return autoSale;
    }

    public void setAutoSale(int autoSale) {
        this.autoSale = autoSale;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public int getSale() {
        return sale;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public int getAuto() {
        return auto;
    }
}
