/*
 * Groups a list of QueryResultDataRow entries, an int count, and a list of
 * QueryResultDataStatistics. count is set separately from row, so nothing keeps it equal to
 * row.size(). Both lists are stored and returned by reference.
 */
package com.mirotro.promotion.entity.query;

import java.io.Serializable;
import java.util.List;

public class QueryResultData implements Serializable {
    private List<QueryResultDataRow> row ;
    private int count ;
    private List<QueryResultDataStatistics> statistics ;


    public void setRow(List<QueryResultDataRow> row) {
        this.row = row;
    }
    public List<QueryResultDataRow> getRow() {
        return row;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return count;
    }

    public void setStatistics(List<QueryResultDataStatistics> statistics) {
        this.statistics = statistics;
    }
    public List<QueryResultDataStatistics> getStatistics() {
        return statistics;
    }

}
