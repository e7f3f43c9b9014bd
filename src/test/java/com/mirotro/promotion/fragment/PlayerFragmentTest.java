/*
 * Tests the club tab, page 1 of the main screen's pager. openClub turns the club and both right
 * switches on, waits for the group and member list and builds its rows. Tests then click inside
 * rows and check the form body posted and the member state on the backend. The init and limit
 * answers end up in MyApplication for other screens. A socket push of a join makes the list
 * reload.
 */
package com.mirotro.promotion.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirotro.backend.Backend;
import com.mirotro.promotion.MainTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.activity.MiankaiActivity;
import com.mirotro.promotion.activity.PlayerDetailsActivity;
import com.mirotro.promotion.activity.PlayerManageActivity;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.groups.GroupsName;
import com.mirotro.promotion.entity.limit.LimitData;
import com.mirotro.promotion.util.StatusControl;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayerFragmentTest extends MainTestBase {

    private View club() {
        return page(1);
    }

    private ListView list() {
        return club().findViewById(R.id.lv_player);
    }

    /**
     * Both right switches are on so the per-row open-room and auto-sale buttons take part.
     */
    private void openClub() throws Exception {
        StatusControl.showClub = true;
        StatusControl.DISPLAYOPENROOM = true;
        StatusControl.DISPLAYAUTOSALE = true;
        openMain();
        request("/api/friends/group");
        waitFor(() -> list().getAdapter() != null);
        Shadows.shadowOf(list()).populateItems();
    }

    @Test
    public void clubShowsItsMembersAndStoresWhatOtherScreensRead() throws Exception {
        openClub();
        request("/api/friends/init");
        // The init and limit answers are stored in MyApplication, where the manager label and the
        // first limit entry are read back.
        request("/api/friends/limit");
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("张三", text(list().getChildAt(0), R.id.tv_player_list_item_name));
        assertEquals("ID100002", text(list().getChildAt(1), R.id.tv_player_list_item_id));
        assertEquals(View.VISIBLE, list().getChildAt(1).findViewById(R.id.ll_apply_join).getVisibility());
        // a row inflated for an applicant, as the list makes it when it has none to reuse
        assertEquals(View.GONE, list().getAdapter().getView(1, null, list()).findViewById(R.id.tv_xiangqing).getVisibility());
        assertEquals("管理员游戏ID", MyApplication.getApp().getManager_text());
        assertEquals("不限", ((LimitData) MyApplication.getApp().getLimit().getData().get(0)).getName());
    }

    @Test
    public void applicantsAreAcceptedOrRefused() throws Exception {
        // A second applicant, 100003, is added, so the rows are member 100001, applicant 100002
        // and applicant 100003.
        backend.addMember(backend.groups.get(0), 100003, 0);
        openClub();
        list().getChildAt(1).findViewById(R.id.ll_tongyi).performClick();
        // Accepting posts status 1 for 100002 and sets its flag to 1. The tab then requests the
        // groups again and keeps the first group selected.
        assertEquals("id=100002&status=1", request("/api/friends/check").getBody().readUtf8());
        assertEquals(1, backend.member(100002).flag);
        waitFor(() -> backend.requests.stream().filter(r -> r.getPath().equals("/api/friends/group")).count() == 2);
        settle();
        Shadows.shadowOf(list()).populateItems();
        assertTrue(((RadioButton) ((RadioGroup) club().findViewById(R.id.rg_groups)).getChildAt(0)).isChecked());
        // 100003 is refused from the third row. It is removed from the backend, and the count
        // falls to 2 members.
        list().getChildAt(2).findViewById(R.id.ll_jujue).performClick();
        waitFor(() -> backend.member(100003) == null);
        waitFor(() -> text(club(), R.id.tv_club_count).startsWith("成员 2 人"));
    }

    @Test
    public void rightsAreSwitchedForTheMemberOfTheRow() throws Exception {
        openClub();
        list().getChildAt(0).findViewById(R.id.ll_daikai).performClick();
        // Each button posts the id of its own row's member with the right set to 1.
        assertEquals("id=100001&open_room=1", request("/api/friends/enable-open-room").getBody().readUtf8());
        assertEquals(1, backend.member(100001).openRoom);
        list().getChildAt(0).findViewById(R.id.ll_recharge).performClick();
        request("/api/friends/enable-auto-sale");
        assertEquals(1, backend.member(100001).autoSale);
    }

    @Test
    public void entriesOpenTheClubScreensWithTheirExtras() throws Exception {
        openClub();
        request("/api/friends/init");
        club().findViewById(R.id.tv_manage).performClick();
        Intent manage = started(PlayerManageActivity.class);
        // The manage screen receives manager id 100001 and the loaded group list. Tapping a member
        // opens its details, while tapping an applicant row starts nothing.
        assertEquals(100001, manage.getIntExtra("id", 0));
        assertEquals("一群", ((GroupsName) manage.getSerializableExtra("group")).getData().get(0).getName());
        Shadows.shadowOf(list()).performItemClick(0);
        assertEquals("100001", started(PlayerDetailsActivity.class).getStringExtra("gameId"));
        Shadows.shadowOf(list()).performItemClick(1);
        assertNull(next());
        club().findViewById(R.id.tv_room_record).performClick();
        started(MiankaiActivity.class);
    }

    @Test
    public void aPushedJoinReloadsTheMembers() throws Exception {
        openClub();
        waitFor(() -> backend.sockets() > 0);
        // A member added with flag 1 and announced by a push with its game id makes the list
        // reload to three rows.
        Backend.Member joined = backend.addMember(backend.groups.get(0), 100003, 1);
        backend.push("RefreshFriends:" + joined.gameUserId);
        waitFor(() -> list().getAdapter().getCount() == 3);
    }
}
