/*
 * Tests the official tab, page 2 of the main screen's pager. One ListView there shows
 * announcements, latest items, downloads or help, and the tab buttons swap its adapter. Also
 * checks that announcements reach the home tab's list, that a home entry switches to help, and
 * that a socket push reloads the notices.
 */
package com.mirotro.promotion.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mirotro.promotion.MainTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.activity.AnnountcementActivity;
import com.mirotro.promotion.adapter.DownloadAdapter;
import com.mirotro.promotion.adapter.HelpAdapter;
import com.mirotro.promotion.adapter.LatestAdapter;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OfficialFragmentTest extends MainTestBase {

    private View official() {
        return page(2);
    }

    private ListView list() {
        return official().findViewById(R.id.lv_official);
    }

    @Test
    public void listsShowWhatTheBackendHolds() throws Exception {
        openMain();
        request("/api/download");
        waitFor(() -> list().getAdapter() != null);
        assertEquals(1, list().getAdapter().getCount());
        // Robolectric does not lay out the ListView by itself; populateItems builds the rows so
        // getChildAt returns them.
        Shadows.shadowOf(list()).populateItems();
        assertEquals("春节活动公告", text(list().getChildAt(0), R.id.tv_announcement_content));
        // The tab buttons swap the adapter of the same list rather than showing another view.
        official().findViewById(R.id.tv_latest).performClick();
        assertTrue(list().getAdapter() instanceof LatestAdapter);
        official().findViewById(R.id.tv_download).performClick();
        assertTrue(list().getAdapter() instanceof DownloadAdapter);
        Shadows.shadowOf(list()).populateItems();
        assertEquals("大小：35M", text(list().getChildAt(0), R.id.tv_game_size));
    }

    @Test
    public void anAnnouncementOpensItsDetail() throws Exception {
        openMain();
        request("/api/notice");
        waitFor(() -> list().getAdapter() != null);
        Shadows.shadowOf(list()).performItemClick(0);
        Intent detail = started(AnnountcementActivity.class);
        // The detail screen receives the id of the backend's first notice.
        assertEquals(backend.notices.get(0).get("id"), detail.getIntExtra("id", 0));
    }

    @Test
    public void announcementsReachTheHomeTabWithoutTheClub() throws Exception {
        openMain();
        request("/api/notice");
        // The home tab keeps its own list of notices, shown even though the club switch is off
        // here.
        waitFor(() -> ((ListView) home().findViewById(R.id.lv_ann)).getAdapter() != null);
        assertEquals(View.VISIBLE, home().findViewById(R.id.ll_listview).getVisibility());
        assertEquals(1, ((ListView) home().findViewById(R.id.lv_ann)).getAdapter().getCount());
    }

    @Test
    public void helpFromTheHomeTabShowsTheHelpList() throws Exception {
        openMain();
        request("/api/help");
        home().findViewById(R.id.ll_help).performClick();
        waitFor(() -> list().getAdapter() instanceof HelpAdapter);
        // The help entry on the home tab moves the pager to page 2 and puts the help adapter on
        // the list.
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aPushedNoticeIsLoaded() throws Exception {
        openMain();
        // The push only works once the socket is connected and the first notices are shown. The
        // added notice then brings the count from 1 to 2.
        waitFor(() -> backend.sockets() > 0 && list().getAdapter() != null);
        backend.notice("停服维护", "今晚维护", "");
        backend.push("RefreshNotice");
        waitFor(() -> list().getAdapter().getCount() == 2);
    }
}
