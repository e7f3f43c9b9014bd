/*
 * Bundles a list of Zhanji records with an int total and three counts held as Strings. The setters
 * keep references as given. total is set independently of row, so it can differ from row.size().
 */
package com.mirotro.promotion.entity.score;

import java.io.Serializable;
import java.util.List;

public class ScoreData implements Serializable {
    private int total;
    private List<Zhanji> row;
    /**
     * dayCount, yesterdayCount and yesterdayBeforeCount are Strings. Callers must parse them
     * before any arithmetic and handle null when they are unset.
     */
    private String dayCount;
    private String yesterdayCount;
    private String yesterdayBeforeCount;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setRow(List<Zhanji> row) {
        this.row = row;
    }

    public List<Zhanji> getRow() {
        return row;
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
    }

    public String getDayCount() {
        return dayCount;
    }

    public void setYesterdayCount(String yesterdayCount) {
        this.yesterdayCount = yesterdayCount;
    }

    public String getYesterdayCount() {
        return yesterdayCount;
    }

    public void setYesterdayBeforeCount(String yesterdayBeforeCount) {
        this.yesterdayBeforeCount = yesterdayBeforeCount;
    }

    public String getYesterdayBeforeCount() {
        return yesterdayBeforeCount;
    }
}
