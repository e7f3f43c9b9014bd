/*
 * Tests the screen for one friend, id 100001, which has a member-info tab and a battle-records
 * tab. open() signs in, gives the member a name and phone on the backend, stores a one-option
 * limit list in the application and answers the profile request. Leaving saves edits through
 * /api/friends/edit only when something changed. Other tests cover deleting, moving to another
 * group, recharging, paging records while requests fail, and retrying a profile that cannot load
 * until the screen finishes.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.mirotro.backend.Screens;
import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.limit.Limit;
import com.mirotro.promotion.fragment.MemberInfoFragment;
import com.mirotro.promotion.util.StatusControl;

import org.junit.Test;
import org.robolectric.Shadows;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayerDetailsActivityTest extends AppTestBase {

    private PlayerDetailsActivity open() throws Exception {
        signIn();
        backend.member(100001).realName = "张老三";
        backend.member(100001).phone = "13900000000";
        // The limit options come from the application, not a request. One named option is enough
        // for the radio-button text checked later.
        MyApplication.getApp().setLimit(new com.google.gson.Gson().fromJson("{\"error\":0,\"data\":[{\"name\":\"不限\"}]}", Limit.class));
        PlayerDetailsActivity details = start(PlayerDetailsActivity.class, new Intent().putExtra("gameId", "100001"));
        // Answering the profile fills both the header and the member-info fragment.
        request("/api/friends/info/100001");
        return details;
    }

    private View memberInfo(PlayerDetailsActivity details) {
        // Fragment 0 is member info; fragment 1 holds the records tab once it has been shown.
        return details.getSupportFragmentManager().getFragments().get(0).getView();
    }

    @Test
    public void showsTheFriendAndLeavesUnchangedWithoutSaving() throws Exception {
        PlayerDetailsActivity details = open();
        // The header shows the backend's own name for the friend, while the member-info field
        // shows the realName set in open().
        assertEquals("张三", text(details.getWindow().getDecorView(), R.id.tv_player_detail_name));
        assertEquals("张老三", text(memberInfo(details), R.id.et_name_number));
        assertEquals("不限", text(memberInfo(details), R.id.rb_day_jifen_buxian));
        details.onBackPressed();
        assertTrue(details.isFinishing());
        assertNull(find("/api/friends/edit"));
    }

    @Test
    public void editedInfoIsSavedOnLeaving() throws Exception {
        StatusControl.GAMELIMIT = true;
        PlayerDetailsActivity details = open();
        type(memberInfo(details), R.id.et_member_tel_number, "13911111111");
        // Typing 50 updates the static MemberInfoFragment.limit right away, before anything is
        // saved.
        type(memberInfo(details), R.id.et_jifen, "50");
        assertEquals(50, MemberInfoFragment.limit);
        details.findViewById(R.id.iv_player_details_back).performClick();
        // The decoded body lists every field in a fixed order, changed or not, with group and
        // open_room as 0.
        String body = URLDecoder.decode(request("/api/friends/edit").getBody().readUtf8(), "UTF-8");
        assertEquals("id=100001&name=张老三&phone=13911111111&limit=50&group=0&open_room=0", body);
        waitFor(details::isFinishing);
        assertEquals("13911111111", backend.member(100001).phone);
        assertEquals(50, backend.member(100001).limit);
    }

    @Test
    public void aDeletedFriendLeavesTheClub() throws Exception {
        PlayerDetailsActivity details = open();
        details.findViewById(R.id.tv_player_details_delete).performClick();
        // Delete has to be confirmed in a dialog. The request then removes the member, and the
        // screen finishes with a toast.
        click(dialog(), R.id.bt_delete_yes);
        request("/api/friends/del");
        waitFor(details::isFinishing);
        assertNull(backend.member(100001));
        assertEquals("删除成功", toast());
    }

    @Test
    public void aFriendMovesToAnotherGroupOnlyWhenThereIsOne() throws Exception {
        PlayerDetailsActivity details = open();
        memberInfo(details).findViewById(R.id.bt_move_group).performClick();
        // While the backend holds a single group, the move is refused with a toast after the
        // group-names request.
        request("/api/friends/friends-name/100001");
        assertEquals("目前只有一个分组，无法转移群", toast());
        com.mirotro.backend.Backend.Group second = new com.mirotro.backend.Backend.Group();
        second.id = 4242;
        second.name = "二群";
        // A second group, id 4242, makes the dialog list it; confirming sends that id as
        // new_club_friends_id.
        backend.groups.add(second);
        memberInfo(details).findViewById(R.id.bt_move_group).performClick();
        waitFor(() -> dialog().findViewById(R.id.lv_group) != null);
        click(dialog(), R.id.bt_delete_yes);
        assertEquals("id=100001&new_club_friends_id=4242", request("/api/friends/move/group").getBody().readUtf8());
        assertTrue(second.member.contains(backend.member(100001)));
    }

    @Test
    public void theFriendIsRechargedFromItsPage() throws Exception {
        PlayerDetailsActivity details = open();
        memberInfo(details).findViewById(R.id.rb_recharge_wow).performClick();
        // The dialog is filled with the friend's game id. Selling 7 takes the backend repertory
        // from 100 to 93.
        assertEquals("100001", text(dialog().getWindow().getDecorView(), R.id.et_recharge_game_id));
        type(dialog().getWindow().getDecorView(), R.id.et_recharge_count, "7");
        click(dialog(), R.id.bt_recharge_recharge);
        request("/api/sale");
        waitToast("充卡成功");
        assertEquals(93, backend.repertory);
    }

    @Test
    public void secondTabShowsTheBattleRecordsAndTheirDetail() throws Exception {
        PlayerDetailsActivity details = open();
        ViewPager pager = details.findViewById(R.id.vp_player_details);
        // Clicking the score tab selects page 1, whose fragment asks for records when it is shown.
        details.findViewById(R.id.tv_score).performClick();
        assertEquals(1, pager.getCurrentItem());
        View records = details.getSupportFragmentManager().getFragments().get(1).getView();
        request("/api/friends/record");
        assertEquals("1", text(records, R.id.tv_today_number));
        ListView list = records.findViewById(R.id.lv_zhanji_list);
        assertEquals(1, list.getAdapter().getCount());
        records.findViewById(R.id.ll_qiantian).performClick();
        // The day button sends a second records request with type=-2. The test waits for that
        // request and settles before reading its body.
        waitFor(() -> backend.requests.stream().filter(r -> r.getPath().equals("/api/friends/record")).count() == 2);
        settle();
        assertTrue(find("/api/friends/record").getBody().readUtf8().contains("type=-2"));
        Shadows.shadowOf(list).performItemClick(0);
        // After the reload, the first row is record 2 of the backend, fetched by id; the dialog
        // shows its room key.
        request("/api/friends/recordInfo/" + backend.records.get(2).id);
        assertEquals(backend.records.get(2).roomKey, text(dialog().getWindow().getDecorView(), R.id.tv_daikai_dialog_room_id_number));
    }

    @Test
    public void aFailedNextPageKeepsTheRecordsAndIsAskedForAgain() throws Exception {
        // Ten more records fill the first page of 10, one short of the backend's total, so a
        // second page exists.
        for (int i = 0; i < 10; i++) {
            backend.record(0, "openRoom", new int[]{100001, 100002}, new int[]{i, -i});
        }
        PlayerDetailsActivity details = open();
        details.findViewById(R.id.tv_score).performClick();
        View records = details.getSupportFragmentManager().getFragments().get(1).getView();
        ListView list = records.findViewById(R.id.lv_zhanji_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // scrolled to the end while the network fails, then again once it is back
        failRequests();
        scrollToTheEnd(list);
        waitFor(() -> failing.getRequestCount() == 1);
        settle();
        // The failed page leaves the list shown and the no-data view hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.ll_zhnji_zanwushuju).getVisibility());
        MyApplication.url = backend.url("");
        scrollToTheEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 11);
        // The retry asks for page 2 again rather than page 3, so the failed page is not skipped.
        assertTrue(find("/api/friends/record").getBody().readUtf8().contains("p=2"));
    }

    @Test
    public void aProfileThatCannotLoadIsRetriedUntilTheUserLeaves() throws Exception {
        signIn();
        // Every request fails from the start, so the profile never arrives.
        failRequests();
        PlayerDetailsActivity details = start(PlayerDetailsActivity.class, new Intent().putExtra("gameId", "100001"));
        // the auto-sale switch names the player before the profile has come
        memberInfo(details).findViewById(R.id.manage_switch1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_edit_title).contains("[100001]"));
        // Within 5.5 s the screen has tried at least three times; the exact interval is not
        // checked.
        Screens.run(5500);
        int tried = failing.getRequestCount();
        assertTrue(tried >= 3);
        details.finish();
        // After finish, 11 s more bring no further attempts, so retrying stops with the screen.
        Screens.run(11000);
        assertEquals(tried, failing.getRequestCount());
    }
}
