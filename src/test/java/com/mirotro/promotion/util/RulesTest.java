/*
 * Checks DateCommon's conversions between date text, epoch seconds and calendar days, then checks
 * that the register and announcement screens each show the network error toast once the backend
 * has stopped.
 */
package com.mirotro.promotion.util;

import android.content.Intent;

import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.activity.AnnountcementActivity;
import com.mirotro.promotion.activity.RegisterActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;

import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;

/**
 * The rules the jobs rest on: date conversions and day counts, and the error paths of requests.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void datesConvertBetweenTextAndSeconds() {
        // The expected seconds hold only in UTC+8: 2026-01-02 10:20:30 there is 1767320430, and
        // midnight of that day is 1767283200, which is 37230 seconds earlier.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        assertEquals(Long.valueOf(1767320430L), DateCommon.dateToTime1("2026-01-02 10:20:30"));
        assertEquals(Long.valueOf(1767283200L), DateCommon.dateToTime("2026.01.02 00.00.00"));
        assertEquals("2026.01.02", DateCommon.getFormattedTime(1767320430L * 1000));
        assertEquals(1, DateCommon.getGapCount("2026.03.01", "2026.03.01"));
        // Day counts include both ends, so a single day gives 1; 2026 has no 29 February, so 27
        // Feb, 28 Feb and 1 Mar give 3.
        assertEquals(3, DateCommon.getGapCount("2026.02.27", "2026.03.01"));
        // CalendarDay months count from 0 here, so month 0 comes out as .01, and the sort puts the
        // earlier day first.
        assertEquals(Arrays.asList("2026.01.02", "2026.01.05"),
                DateCommon.sortList(Arrays.asList(CalendarDay.from(2026, 0, 5), CalendarDay.from(2026, 0, 2))));
    }

    @Test
    public void anUnreachableBackendShowsTheNetworkError() throws Exception {
        backend.stop();
        start(RegisterActivity.class, new Intent());
        waitToast("网络错误，请重试！");
        ToastControll.cancelToast();
        start(AnnountcementActivity.class, new Intent().putExtra("id", 1));
        waitToast("网络错误，请重试！");
    }
}
