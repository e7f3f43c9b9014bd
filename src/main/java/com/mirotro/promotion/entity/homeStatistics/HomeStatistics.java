/*
 * Holds an error code and a HomeStatisticsData body, read through getters only, and is
 * Serializable.
 */
package com.mirotro.promotion.entity.homeStatistics;

import java.io.Serializable;

public class HomeStatistics implements Serializable {
    private int error;
    private HomeStatisticsData data;

    public int getError() {
        return error;
    }

    public HomeStatisticsData getData() {
        return data;
    }
}
