/*
 * Tests the group-management screen against the fake backend. Each test signs in, reads the
 * current group list straight from the backend and starts the screen with that list as the "group"
 * extra and 100001 as the manager game id. Tests then type into the name and manager-id fields and
 * press confirm. They check the form body posted to the save endpoint and the backend's group list
 * afterwards.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.groups.GroupsName;

import org.junit.Test;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayerManageActivityTest extends AppTestBase {

    // the screen as the club tab opens it: the groups it loaded and the manager's game id
    private PlayerManageActivity open() throws Exception {
        signIn();
        // The list comes from the backend's own group endpoint with the fixed test token. Gson
        // parses it into the same GroupsName type the club tab puts in the extra, so the screen
        // sees real ids.
        String groups = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(backend.url("/api/friends/group"))
                .header("Authorization", "token-test").build()).execute().body().string();
        Intent intent = new Intent().putExtra("group", new Gson().fromJson(groups, GroupsName.class)).putExtra("id", 100001);
        return start(PlayerManageActivity.class, intent);
    }

    @Test
    public void showsTheGroupsAndFreeSlots() throws Exception {
        PlayerManageActivity manage = open();
        View root = manage.getWindow().getDecorView();
        assertEquals("100001", text(root, R.id.et_manager_id));
        assertEquals("一群", text(root, R.id.et_groups_name_1));
        // The first slot shows the id the backend gave its first group. The second slot has no
        // group, so it shows the create label instead of an id.
        assertEquals("群编号:" + backend.groups.get(0).id, text(root, R.id.tv_bianhao_1));
        assertEquals("创建+", text(root, R.id.tv_bianhao_2));
    }

    @Test
    public void nothingChangedSendsNothing() throws Exception {
        PlayerManageActivity manage = open();
        manage.findViewById(R.id.bt_yes).performClick();
        // settle drains pending work first, so a late save request cannot slip past the null check
        // below.
        settle();
        assertNull(find("/api/friends/group/save"));
        // An unnamed free slot refuses to create a group and asks for a name by toast.
        manage.findViewById(R.id.tv_bianhao_2).performClick();
        assertEquals("请填写群名称", toast());
    }

    @Test
    public void aRenamedGroupAndANewOneAreSaved() throws Exception {
        PlayerManageActivity manage = open();
        View root = manage.getWindow().getDecorView();
        type(root, R.id.et_groups_name_1, "老友群");
        type(root, R.id.et_groups_name_2, "新人群");
        manage.findViewById(R.id.bt_yes).performClick();
        // The body is URL-decoded so the bracketed keys and the names compare as plain text. The
        // new group is sent as index 1 with id 0, since it has no id yet.
        String body = URLDecoder.decode(request("/api/friends/group/save").getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("data[0][name]=老友群") && body.contains("data[1][id]=0&data[1][name]=新人群"));
        waitToast("保存成功");
        assertEquals("老友群", backend.groups.get(0).name);
        assertEquals(2, backend.groups.size());
        // The second slot's label changes only after the save response is handled, so the test
        // waits for it to show the new group's id.
        waitFor(() -> text(root, R.id.tv_bianhao_2).equals("群编号:" + backend.groups.get(1).id));
    }

    @Test
    public void aChangedManagerIdAloneIsSaved() throws Exception {
        PlayerManageActivity manage = open();
        type(manage.getWindow().getDecorView(), R.id.et_manager_id, "100002");
        manage.findViewById(R.id.bt_yes).performClick();
        request("/api/friends/group/save");
        waitToast("保存成功");
        assertEquals(100002, backend.groups.get(0).manageGameUserId);
        // The backend rejects 4 as a manager id. A later valid id must still save, which shows the
        // failure leaves the screen usable.
        type(manage.getWindow().getDecorView(), R.id.et_manager_id, "4");
        manage.findViewById(R.id.bt_yes).performClick();
        waitToast("管理员游戏ID不存在");
        type(manage.getWindow().getDecorView(), R.id.et_manager_id, "100003");
        manage.findViewById(R.id.bt_yes).performClick();
        waitToast("保存成功");
        assertEquals(100003, backend.groups.get(0).manageGameUserId);
    }
}
