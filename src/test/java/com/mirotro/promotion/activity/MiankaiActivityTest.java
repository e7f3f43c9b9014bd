/*
 * Tests the room-records screen: the first page of records, the count of today's rooms, loading
 * the next page when scrolled to the end, and the detail dialog of a record. Eleven records are
 * seeded before the screen starts.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.widget.ListView;

import com.mirotro.backend.Screens;
import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.R;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MiankaiActivityTest extends AppTestBase {

    @Test
    public void roomRecordsArePagedAndOpenTheirDetail() throws Exception {
        signIn();
        for (int i = 0; i < 11; i++) {
            backend.record(0, "openRoom", new int[]{100002, 100001}, new int[]{i, -i});
        }
        MiankaiActivity records = start(MiankaiActivity.class, new Intent());
        request("/api/club/gameRecord");
        // The eleven seeded records plus one the backend already holds give 12 for today, while
        // the first page shows only 10.
        assertEquals("12", text(records.getWindow().getDecorView(), R.id.tv_today_number));
        ListView list = records.findViewById(R.id.lv_daikai_room);
        assertEquals(10, list.getAdapter().getCount());
        // scrolled to the end, the next page is asked for and appended
        scrollToTheEnd(list);
        // The screen's scheduled work runs for 1200 ms. The request body then starts with p=2, and
        // its two rows are appended: 10 + 2 = 12.
        Screens.run(1200);
        waitFor(() -> find("/api/club/gameRecord").getBody().clone().readUtf8().startsWith("p=2"));
        waitFor(() -> list.getAdapter().getCount() == 12);
        Shadows.shadowOf(list).performItemClick(0);
        // Tapping the first row fetches that record's detail by its id; the dialog shows the
        // game's name.
        request("/api/member/recordInfo/" + backend.records.get(0).id);
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_daikai_dialog_game_name).contains("吉祥麻将"));
    }
}
