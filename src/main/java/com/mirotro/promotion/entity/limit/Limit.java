/*
 * Holds an error code and a list of LimitData entries; the list is returned as stored.
 */
package com.mirotro.promotion.entity.limit;

import java.io.Serializable;
import java.util.List;

public class Limit implements Serializable {
    private int error;
    private List<LimitData> data;

    public int getError() {
        return error;
    }

    public List<LimitData> getData() {
        return data;
    }
}
