/*
 * Converts between dates, dotted date strings and epoch seconds for a calendar picker, and derives
 * day counts and a clock time from text. sortList chains getFormattedTime and dateToTime: it turns
 * each picked day into dotted text plus a midnight time, so that two days can be compared as
 * numbers.
 */
package com.mirotro.promotion.util;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateCommon {
    //日期格式化
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static String getFormattedTime(Date date) {
        return sdf.format(date);
    }

    //时间转时间戳
    public static Long dateToTime(String time) {
        SimpleDateFormat sdr= new SimpleDateFormat("yyyy.MM.dd HH.mm.ss", Locale.CHINA);
        Date date = null;
        String times = null;
        try {
            date = sdr.parse(time);
            long l=date.getTime();
            // Keeps the first ten digits of the millisecond count, which gives whole seconds while
            // the count has thirteen digits; 1700000000123 becomes 1700000000.
            times = String.valueOf(l).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.valueOf(times);
    }

    //时间转时间戳
    public static Long dateToTime1(String time) {
        SimpleDateFormat sdr= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        String times = null;
        try {
            date = sdr.parse(time);
            long l=date.getTime();
            times = String.valueOf(l).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Long.valueOf(times);
    }

    //正序排列
    public static List<String> sortList(List<CalendarDay> list){
        List<String> strList = new ArrayList<>();
        // Reads only the first two entries, so the list needs at least two. Each entry is cut to
        // its day and compared at midnight, and the earlier day is added first; equal days keep
        // their order.
        if (dateToTime(getFormattedTime(list.get(0).getDate()) + " 00.00.00") > dateToTime(getFormattedTime(list.get(1).getDate()) + " 00.00.00")){
            strList.add(getFormattedTime(list.get(1).getDate()));
            strList.add(getFormattedTime(list.get(0).getDate()));
        }else{
            strList.add(getFormattedTime(list.get(0).getDate()));
            strList.add(getFormattedTime(list.get(1).getDate()));
        }

        return strList;
    }

    //计算两个日期间隔天数（含首尾两天）
    public static int getGapCount(String startDate, String endDate) {
        Date fromDate = null;
        Date toDate = null;
        long count= 0;
        try {
            fromDate = new SimpleDateFormat("yyyy.MM.dd").parse(startDate);
            toDate = new SimpleDateFormat("yyyy.MM.dd").parse(endDate);
            // The millisecond difference is divided by 86,400,000 and rounded to whole days, so a
            // 23- or 25-hour day at a daylight-saving change still counts as one. The +1 below
            // counts both ends, so equal dates give 1 and dates two days apart give 3.
            count = Math.round((toDate.getTime() - fromDate.getTime()) / (60 * 60 * 24 * 1000.0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int)count + 1;
    }

    //时间戳转时间
    public static String getFormattedTime(long timeMillis) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        Date date = new Date();

        date.setTime(timeMillis);

        return sdf.format(date);
    }

    //获得代开时间
    public static String getDaikaiTime(String time){
        // Takes the text from the first space up to the last colon and keeps the leading space, so
        // "d 10:20:30" gives " 10:20".
        String str = time.substring(time.indexOf(" "));
        return str.substring(0,str.lastIndexOf(":"));
    }
}
