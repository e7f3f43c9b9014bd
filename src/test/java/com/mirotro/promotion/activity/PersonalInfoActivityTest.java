/*
 * Tests the agent's own profile screen, started from the home tab's avatar with the intent that
 * click produced. It checks the shown agent data, and that a limit is saved through
 * /api/friends/edit on leaving only when it changed. It also checks logout to the login screen of
 * the current mode, and a locked agent's application to become formal.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.view.View;

import com.mirotro.promotion.MainTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.StatusControl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PersonalInfoActivityTest extends MainTestBase {

    // opened from the home tab's avatar, with the agent the home tab loaded
    private PersonalInfoActivity openInfo() throws Exception {
        openMain();
        // Lets the home tab finish loading the agent, whose data the avatar click passes on.
        settle();
        home().findViewById(R.id.iv_home_head).performClick();
        // The click only records the intent; starting it here runs the screen with that agent's
        // data.
        return start(PersonalInfoActivity.class, started(PersonalInfoActivity.class));
    }

    @Test
    public void showsTheAgent() throws Exception {
        PersonalInfoActivity info = openInfo();
        assertEquals("推广员小明", text(info.getWindow().getDecorView(), R.id.tv_personal_name));
        assertEquals("2026.01.02", text(info.getWindow().getDecorView(), R.id.tv_apply_time_number));
        assertEquals("13800138000", text(info.getWindow().getDecorView(), R.id.tv_member_tel_number));
    }

    @Test
    public void aChangedLimitIsSavedOnLeaving() throws Exception {
        // The backend limit starts at 300 and GAMELIMIT enables the choice. Picking unlimited
        // sends -1 for agent id 8001 when back is pressed.
        backend.limit = 300;
        StatusControl.GAMELIMIT = true;
        PersonalInfoActivity info = openInfo();
        info.findViewById(R.id.rb_day_jifen_buxian).performClick();
        info.onBackPressed();
        assertEquals("id=8001&limit=-1", request("/api/friends/edit").getBody().readUtf8());
        waitFor(info::isFinishing);
        assertEquals(-1, backend.limit);
    }

    @Test
    public void anUnchangedLimitLeavesWithoutSaving() throws Exception {
        backend.limit = 450;
        // Nothing is changed, so the back button finishes the screen at once and sends no edit
        // request.
        PersonalInfoActivity info = openInfo();
        info.findViewById(R.id.rl_back).performClick();
        assertTrue(info.isFinishing());
        settle();
        assertNull(find("/api/friends/edit"));
    }

    @Test
    public void logoutReturnsToTheLoginOfTheMode() throws Exception {
        PersonalInfoActivity info = openInfo();
        info.findViewById(R.id.bt_off).performClick();
        click(dialog(), R.id.bt_delete_yes);
        // The login screen is started from the recorded intent. By then the token has been cleared
        // and the profile is finishing.
        start(LoginActivity.class, started(LoginActivity.class));
        assertNull(MyApplication.token);
        assertTrue(info.isFinishing());

        // In test mode the same logout goes to the phone login screen instead.
        StatusControl.ISTEST = true;
        info = start(PersonalInfoActivity.class, new Intent());
        info.findViewById(R.id.bt_off).performClick();
        click(dialog(), R.id.bt_delete_yes);
        assertEquals(LoginTestActivity.class.getName(), nextClass());
    }

    @Test
    public void aLockedAgentAppliesToBecomeFormal() throws Exception {
        // Error 106 on /api/user marks the agent locked, so isApply stays false and the apply link
        // is shown.
        backend.userError = 106;
        PersonalInfoActivity info = openInfo();
        assertFalse(StatusControl.isApply);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_apply_zhuanzheng).getVisibility());
        info.findViewById(R.id.tv_apply_zhuanzheng).performClick();
        click(dialog(), R.id.bt_delete_yes);
        // Once confirmed, the toFormal request is answered and a dialog shows the id to add,
        // kefu_8001.
        request("/api/user/toFormal");
        assertTrue(backend.appliedFormal);
        waitFor(() -> dialog().findViewById(R.id.tv_add_weixinhao) != null);
        assertEquals("kefu_8001", text(dialog().getWindow().getDecorView(), R.id.tv_add_weixinhao));
    }
}
