/*
 * Serializable result page holding a total, a list of DaiKaiDatarRow rows, and three counters
 * named for a day, yesterday and the day before yesterday. Every value is exposed through a plain
 * getter and setter, with no checks.
 */
package com.mirotro.promotion.entity.daikai;

import java.io.Serializable;
import java.util.List;

public class DaiKaiData implements Serializable {
    private int total;
    /**
     * Null until setRow is called; getRow returns this same list object, so changes made by
     * callers show up here.
     */
    private List<DaiKaiDatarRow> row;
    private int dayCount;
    private int yesterdayCount;
    private int yesterdayBeforeCount;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setRow(List<DaiKaiDatarRow> row) {
        this.row = row;
    }

    public List<DaiKaiDatarRow> getRow() {
        return row;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setYesterdayCount(int yesterdayCount) {
        this.yesterdayCount = yesterdayCount;
    }

    public int getYesterdayCount() {
        return yesterdayCount;
    }

    public void setYesterdayBeforeCount(int yesterdayBeforeCount) {
        this.yesterdayBeforeCount = yesterdayBeforeCount;
    }

    public int getYesterdayBeforeCount() {
        return yesterdayBeforeCount;
    }

}
