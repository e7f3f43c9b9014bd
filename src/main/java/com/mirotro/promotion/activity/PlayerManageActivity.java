/*
 * Lets the user edit a manager id and up to three group names, prefilled from a GroupsName passed
 * in the launching Intent under "group" and an int under "id". init copies that data into three
 * name fields and three id labels, and marks slots with no existing group with "创建+". Tapping such
 * a label with a non-empty name, or pressing the save button, runs setInfo, which compares the
 * fields with groupsName and manageId and posts all three slots to the group save endpoint when
 * anything differs. A successful response replaces groupsName, sends the "RefreshClubMemberList"
 * broadcast and reruns init, while isDif is the shared flag that gates the request and is set back
 * to true by either callback.
 */
package com.mirotro.promotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.groups.GroupsName;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.ToastControll;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlayerManageActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_manager_id)
    private TextView tvManageId;
    @ViewInject(R.id.et_manager_id)
    private EditText etManageId;
    @ViewInject(R.id.tv_bianhao_1)
    private TextView tvBianhao1;
    @ViewInject(R.id.et_groups_name_1)
    private EditText etGroup1;
    @ViewInject(R.id.tv_bianhao_2)
    private TextView tvBianhao2;
    @ViewInject(R.id.et_groups_name_2)
    private EditText etGroup2;
    @ViewInject(R.id.tv_bianhao_3)
    private TextView tvBianhao3;
    @ViewInject(R.id.et_groups_name_3)
    private EditText etGroup3;
    @ViewInject(R.id.bt_yes)
    private Button btSave;
    @ViewInject(R.id.rl_back)
    private RelativeLayout rlBack;

    /**
     * Trimmed texts of the three name fields in slot order, rebuilt on every setInfo call and read
     * by index 0 to 2 when the request is built.
     */
    private List<String> groupList = new ArrayList<>();
    /**
     * Groups currently shown: first taken from the Intent, then replaced by each parsed save
     * response; the size of its data list (0 to 3 handled) decides which slots show an id and
     * which show "创建+".
     */
    private GroupsName groupsName;

    /**
     * Zero means no manager id; it is written into the field only when non-zero, and it is
     * replaced after a successful save.
     */
    private int manageId;
    /**
     * True means no change has been detected; setInfo or a create tap sets it false, which lets
     * the request go out, and both response callbacks set it back to true.
     */
    private boolean isDif = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed; for example, a missing "group" extra leaves
        // groupsName null, init then throws, and the screen stays open with unfilled fields.
        try {
            setContentView(R.layout.activity_manage1);
            MyApplication.list.add(this);
            // Injection must come before setListeners and init, because both use the @ViewInject
            // fields, which are null until this call fills them.
            x.view().inject(this);
            setListeners();
            groupsName = (GroupsName) getIntent().getSerializableExtra("group");
            manageId = getIntent().getIntExtra("id", 0);

            init();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {

        // getIntExtra returns 0 when "id" is absent, so the manager field is left untouched in
        // that case.
        if (manageId != 0) {
            etManageId.setText("" + manageId);
        }

        // A group at index i fills name field i+1 and sets label i+1 to "群编号:" plus its id; later
        // slots get an empty name and "创建+", the text the label listeners test for. Example: with
        // 2 groups, slots 1 and 2 show ids and slot 3 is blank with "创建+". A size above 3 matches
        // no branch, so the views keep their old text.
        if (groupsName.getData().size() > 0) {
            if (groupsName.getData().size() == 3) { //3个
                etGroup1.setText(groupsName.getData().get(0).getName());
                etGroup2.setText(groupsName.getData().get(1).getName());
                etGroup3.setText(groupsName.getData().get(2).getName());

                tvBianhao1.setText("群编号:" + groupsName.getData().get(0).getId());
                tvBianhao2.setText("群编号:" + groupsName.getData().get(1).getId());
                tvBianhao3.setText("群编号:" + groupsName.getData().get(2).getId());

            } else if (groupsName.getData().size() == 2) {//2个
                etGroup1.setText(groupsName.getData().get(0).getName());
                etGroup2.setText(groupsName.getData().get(1).getName());
                etGroup3.setText("");
                tvBianhao1.setText("群编号:" + groupsName.getData().get(0).getId());
                tvBianhao2.setText("群编号:" + groupsName.getData().get(1).getId());
                tvBianhao3.setText("创建+");
            } else if (groupsName.getData().size() == 1) {//1个
                etGroup1.setText(groupsName.getData().get(0).getName());
                etGroup2.setText("");
                etGroup3.setText("");
                tvBianhao1.setText("群编号:" + groupsName.getData().get(0).getId());
                tvBianhao2.setText("创建+");
                tvBianhao3.setText("创建+");
            }
        } else {
            etGroup1.setText("");
            etGroup2.setText("");
            etGroup3.setText("");
            tvBianhao1.setText("创建+");
            tvBianhao2.setText("创建+");
            tvBianhao3.setText("创建+");
        }
        // The header text comes from the application object and does not depend on the group data.
        tvManageId.setText(MyApplication.getApp().getManager_text());
    }

    private void setListeners() {
        try {
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The keyboard is hidden before finishing so it does not stay on screen after
                    // the activity closes.
                    hideSoftInputView();
                    PlayerManageActivity.this.finish();
                }
            });

            tvBianhao1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a label showing exactly "创建+" reacts; labels that show an id ignore
                    // taps.
                    if (tvBianhao1.getText().toString().equals("创建+")) {
                        //创建群
                        String groupName = etGroup1.getText().toString().trim();
                        if (!TextUtils.isEmpty(groupName)) {
                            // Forcing isDif to false makes setInfo send even though its own name
                            // comparison never looks at slots beyond the existing groups.
                            isDif = false;
                            setInfo();
                        } else {
                            ToastControll.showToast("请填写群名称",PlayerManageActivity.this);
                        }
                    }
                }
            });

            tvBianhao2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same create flow as slot 1, for the second name field.
                    if (tvBianhao2.getText().toString().equals("创建+")) {
                        //创建群
                        String groupName = etGroup2.getText().toString().trim();
                        if (!TextUtils.isEmpty(groupName)) {
                            isDif = false;
                            setInfo();
                        } else {
                            ToastControll.showToast("请填写群名称",PlayerManageActivity.this);
                        }
                    }
                }
            });

            tvBianhao3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same create flow as slot 1, for the third name field.
                    if (tvBianhao3.getText().toString().equals("创建+")) {
                        //创建群
                        String groupName = etGroup3.getText().toString().trim();
                        if (!TextUtils.isEmpty(groupName)) {
                            isDif = false;
                            setInfo();
                        } else {
                            ToastControll.showToast("请填写群名称",PlayerManageActivity.this);
                        }


                    }
                }
            });

            btSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Sends only if setInfo finds a change; with an unchanged form nothing
                        // happens and no toast is shown.
                        setInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*改变了管理的id，以及群名称的时候就要进行网络访问*/
    private void setInfo() {
        //先把集合全部清空
        groupList.removeAll(groupList);

        // An empty manager field skips the id comparison below, so clearing that field alone does
        // not count as a change.
        String manageGameId = etManageId.getText().toString().trim();

        String groupName1 = etGroup1.getText().toString().trim();
        String groupName2 = etGroup2.getText().toString().trim();
        String groupName3 = etGroup3.getText().toString().trim();

        // Order matters: groupList index i lines up with data index i in the comparison and with
        // the data[i] request parameters.
        groupList.add(groupName1);
        groupList.add(groupName2);
        groupList.add(groupName3);

        // Only as many slots as there are existing groups are compared. Example: with one group
        // "A" and fields "A", "B", "", only index 0 is checked, it matches, and isDif keeps its
        // value; that is why a new name needs a create tap.
        for (int i = 0; i < groupsName.getData().size(); i++) {
            if (!groupsName.getData().get(i).getName().equals(groupList.get(i))) {
                isDif = false;
            }
        }

        if (!TextUtils.isEmpty(manageGameId)) {
            // The comparison is on strings. For example, manageId 7 against a field of "007" gives
            // "7" versus "007", which counts as a change.
            if (!manageGameId.equals(String.valueOf(manageId))) {
                isDif = false;
            }
        }


        // isDif is not reset here; it stays false until one of the response callbacks runs.
        if (!isDif) {
            //保存
            String bianhao1 = null;
            String bianhao2 = null;
            String bianhao3 = null;

            // Each slot gets the existing group's id when its index is below the list size, and
            // "0" otherwise. Example: one group gives id, "0", "0". A size above 3 leaves all
            // three null.
            if (groupsName.getData().size() > 0) {
                if (groupsName.getData().size() == 3) {

                    bianhao1 = "" + groupsName.getData().get(0).getId(); //群编号
                    bianhao2 = "" + groupsName.getData().get(1).getId(); //群编号
                    bianhao3 = "" + groupsName.getData().get(2).getId(); //群编号
                } else if (groupsName.getData().size() == 2) {
                    bianhao1 = "" + groupsName.getData().get(0).getId(); //群编号
                    bianhao2 = "" + groupsName.getData().get(1).getId(); //群编号
                    bianhao3 = "0";
                } else if (groupsName.getData().size() == 1) {
                    bianhao1 = "" + groupsName.getData().get(0).getId(); //群编号
                    bianhao2 = "0";
                    bianhao3 = "0";
                }
            } else {
                bianhao1 = "0";
                bianhao2 = "0";
                bianhao3 = "0";
            }

            // The loading indicator is shown before the request; both callbacks close it.
            Loading.showLoading(this);
            saveGroupInfo(manageGameId, bianhao1, bianhao2, bianhao3);
        }

    }

    private void saveGroupInfo(String manager_id, String id1, String id2, String id3) {
        try {
            // Posts game_user_id plus data[n][id] and data[n][name] for n = 0 to 2, with the auth
            // header from MyApplication; the names come from groupList, which setInfo has just
            // filled.
            String url = MyApplication.url + "/api/friends/group/save";
            OkHttpUtils
                    .post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("game_user_id", manager_id)
                    .addParams("data[0][id]", id1)
                    .addParams("data[0][name]", groupList.get(0))
                    .addParams("data[1][id]", id2)
                    .addParams("data[1][name]", groupList.get(1))
                    .addParams("data[2][id]", id3)
                    .addParams("data[2][name]", groupList.get(2))
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network error, isDif is reset so the next save compares from
                            // scratch; groupsName and manageId keep their earlier values.
                            isDif = true;
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", PlayerManageActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                isDif = true;
                                Loading.closeLoading();
                                Gson gson = new Gson();
                                // groupsName is replaced by the parsed response only when its
                                // error is 0, so a failed save keeps the groups shown.
                                GroupsName reply = gson.fromJson(response, GroupsName.class);
                                if (reply.getError() == 0) {
                                    groupsName = reply;
                                    Intent intent = new Intent();
                                    intent.setAction("RefreshClubMemberList");
                                    sendBroadcast(intent);
                                    ToastControll.showToast("保存成功", PlayerManageActivity.this);
                                    // The manager id is read from the first returned group, so
                                    // this step needs data to have at least one entry; if it is
                                    // empty, the exception is only printed, after the toast and
                                    // broadcast have already happened.
                                    manageId = groupsName.getData().get(0).getManageGameUserId();

                                    // Rerunning init with the new data switches the labels of
                                    // newly created groups from "创建+" to their ids.
                                    init();
                                } else {
                                    ToastControll.showToast(reply.getMsg(), PlayerManageActivity.this);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //隐藏输入法
    public void hideSoftInputView() {
        // The keyboard is hidden only when the window's soft input mode is not
        // SOFT_INPUT_STATE_HIDDEN and some view has focus; that view's window token is used.
        try {
            InputMethodManager manager = ((InputMethodManager) this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE));
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null)
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
