/*
 * Groups the day, week and month statistics objects with seven display strings for a home
 * statistics view. The three period objects are held by reference: setters store the given object
 * and getters return that same one, so changing a returned HomeStatisticsDataDay changes what this
 * object holds. The string fields are plain text with no link to the period figures.
 */
package com.mirotro.promotion.entity.homeStatistics;

import java.io.Serializable;

public class HomeStatisticsData implements Serializable {


    private HomeStatisticsDataDay day;
    private HomeStatisticsDataWeek week;
    private HomeStatisticsDataMonth month;
    /**
     * These seven String fields use underscore names, and their getters and setters keep them
     * (getAuto_sale_unstart_view and so on); all start as null.
     */
    private String auto_sale_unstart_view;
    private String auto_sale_wait_view;
    private String open_room_unstart_view;
    private String open_room_wait_view;
    private String open_room_name;
    private String auto_sale_name;
    private String user_sale_name;

    public String getAuto_sale_unstart_view() {
        return auto_sale_unstart_view;
    }

    public void setAuto_sale_unstart_view(String auto_sale_unstart_view) {
        this.auto_sale_unstart_view = auto_sale_unstart_view;
    }

    public String getAuto_sale_wait_view() {
        return auto_sale_wait_view;
    }

    public void setAuto_sale_wait_view(String auto_sale_wait_view) {
        this.auto_sale_wait_view = auto_sale_wait_view;
    }

    public String getOpen_room_unstart_view() {
        return open_room_unstart_view;
    }

    public void setOpen_room_unstart_view(String open_room_unstart_view) {
        this.open_room_unstart_view = open_room_unstart_view;
    }

    public String getOpen_room_wait_view() {
        return open_room_wait_view;
    }

    public void setOpen_room_wait_view(String open_room_wait_view) {
        this.open_room_wait_view = open_room_wait_view;
    }

    public String getOpen_room_name() {
        return open_room_name;
    }

    public void setOpen_room_name(String open_room_name) {
        this.open_room_name = open_room_name;
    }

    public String getAuto_sale_name() {
        return auto_sale_name;
    }

    public void setAuto_sale_name(String auto_sale_name) {
        this.auto_sale_name = auto_sale_name;
    }

    public String getUser_sale_name() {
        return user_sale_name;
    }

    public void setUser_sale_name(String user_sale_name) {
        this.user_sale_name = user_sale_name;
    }

    /**
     * Leaves all three periods and all seven strings null, so getDay() before setDay() returns
     * null.
     */
    public HomeStatisticsData() {
    }

    /**
     * Sets only the three periods; the seven strings stay null until their own setters run, and a
     * null argument is stored as null.
     */
    public HomeStatisticsData(HomeStatisticsDataDay day, HomeStatisticsDataWeek week, HomeStatisticsDataMonth month) {
        this.day = day;
        this.week = week;
        this.month = month;
    }

    public void setDay(HomeStatisticsDataDay day) {
        this.day = day;
    }

    public HomeStatisticsDataDay getDay() {
        return day;
    }

    public void setWeek(HomeStatisticsDataWeek week) {
        this.week = week;
    }

    public HomeStatisticsDataWeek getWeek() {
        return week;
    }

    public void setMonth(HomeStatisticsDataMonth month) {
        this.month = month;
    }

    public HomeStatisticsDataMonth getMonth() {
        return month;
    }
}
