/*
 * One query result row: customer, time, type, status and remark as strings, plus an integer count.
 * Only count is numeric; type and status stay as the strings received, and this class does no
 * mapping to labels.
 */
package com.mirotro.promotion.entity.query;

import java.io.Serializable;

public class QueryResultDataRow implements Serializable {
    private String customer;
    private String time;
    private String type;
    private String status;
    private String remark;
    private int count;

    public String getCustomer() {
        return customer;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public int getCount() {
        return count;
    }
}
