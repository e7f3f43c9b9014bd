/*
 * Runs the friends-circle screen: a header with the circle's name, member count and avatar, one
 * radio button per group, and a ListView of the selected group's members. onCreateView fetches the
 * member-limit options and the groups, and getGroups also re-fetches the circle info, so a refresh
 * updates the header and the groups together. Every request goes through get or post with a Reply,
 * which hands error 0 to onData, sends the user to login on 102 and toasts msg otherwise. A
 * receiver for sixteen actions turns broadcasts into approval and permission POSTs, reloads,
 * sharing and manage launches, and each successful POST reloads the groups.
 */
package com.mirotro.promotion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mirotro.promotion.R;
import com.mirotro.promotion.activity.MiankaiActivity;
import com.mirotro.promotion.activity.PlayerDetailsActivity;
import com.mirotro.promotion.activity.PlayerManageActivity;
import com.mirotro.promotion.adapter.PlayerListAdapter;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.groups.GroupsName;
import com.mirotro.promotion.entity.groups.GroupsNameDataMember;
import com.mirotro.promotion.entity.limit.Limit;
import com.mirotro.promotion.entity.playerInit.PlayerInitData;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.mirotro.promotion.view.CircleImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 亲友圈：群和群成员、申请审核、代开代充权限、群管理、分享亲友圈
 */
public class PlayerFragment extends Fragment {
    @ViewInject(R.id.iv_club_head)
    private CircleImageView ivHead;
    @ViewInject(R.id.tv_club_name)
    private TextView tvName;
    @ViewInject(R.id.tv_club_count)
    private TextView tvCount;
    @ViewInject(R.id.tv_manage)
    private TextView tvManage;
    @ViewInject(R.id.tv_room_record)
    private TextView tvRoomRecord;
    @ViewInject(R.id.tv_share)
    private TextView tvShare;
    @ViewInject(R.id.rg_groups)
    private RadioGroup rgGroups;
    @ViewInject(R.id.lv_player)
    private ListView lvPlayer;
    @ViewInject(R.id.ll_zanwushuju)
    private LinearLayout llZan;

    /**
     * Null until /api/friends/init answers; share returns early while it is null.
     */
    private PlayerInitData club;
    /**
     * The last parsed group list; manage returns early while it is null, and showMembers assumes
     * it has been set.
     */
    private GroupsName groupsName;
    /**
     * Indexes groupsName's data and is also the id of the matching RadioButton, since getGroups
     * gives each button its index as its id.
     */
    private int group = 0;//当前显示的群
    /**
     * Always the member list of the shown group, so a row position or a broadcast's position extra
     * indexes it directly.
     */
    private List<GroupsNameDataMember> members = new ArrayList<>();
    private MyReciver myReciver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, null);
        try {
            x.view().inject(this, view);
            setListeners();
            // getLimit and getGroups run in parallel, and their answers may arrive in either
            // order.
            getLimit();
            getGroups();
            myReciver = new MyReciver();
            IntentFilter intentFilter = new IntentFilter();
            // The receiver stays registered on the host activity until onDestroy, so these
            // broadcasts are handled even while another screen is on top.
            for (String action : new String[]{"PASS", "UNPASS", "OPENDAIKAI", "CLOSEDAIKAI", "OPENDAICHONG", "CLOSEDAICHONG",
                    "RefreshClubMemberList", "RefreshFriends", "RefreshFriendsCancle", "ADDSUCCESS", "UPDATEGROUPS", "ISFITST",
                    "SETMANAGERIDSTART", "FENXIANGQUNSTART", "FENXIANGSUCCESS", "PERSIONALINFOSUCCESS"}) {
                intentFilter.addAction(action);
            }
            getActivity().registerReceiver(myReciver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setListeners() {
        tvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manage();
            }
        });
        tvRoomRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MiankaiActivity.class));
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        rgGroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // clearCheck in getGroups fires this listener with -1; ignoring that value keeps
                // group from being set to an invalid index.
                if (checkedId >= 0) {
                    // Works because button ids equal group indexes; for example, tapping the third
                    // button gives checkedId 2, so group 2 is shown.
                    group = checkedId;
                    showMembers();
                }
            }
        });
        lvPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    //申请中的玩家没有详情
                    if (members.get(position).getFlag() != 0) {
                        Intent intent = new Intent(getActivity(), PlayerDetailsActivity.class);
                        // The id goes through String.valueOf, so the details screen receives it as
                        // a String extra.
                        intent.putExtra("gameId", String.valueOf(members.get(position).getGameUserId()));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //群管理
    private void manage() {
        try {
            if (groupsName == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), PlayerManageActivity.class);
            intent.putExtra("group", groupsName);
            // The manager id comes from the first group; with no groups, 0 is sent.
            int managerId = groupsName.getData().size() > 0 ? groupsName.getData().get(0).getManageGameUserId() : 0;
            intent.putExtra("id", managerId);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享亲友圈到微信
    private void share() {
        try {
            if (club == null) {
                return;
            }
            // Shares plain text, not a link; the same text also goes into description, so the
            // message shows the invite and the circle ID.
            WXTextObject text = new WXTextObject("邀请你加入亲友圈【" + club.getName() + "】，亲友圈ID：" + club.getId());
            WXMediaMessage msg = new WXMediaMessage(text);
            msg.description = text.text;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "player";
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //亲友圈信息和群管理的标识文字
    private void getClub() {
        get("/api/friends/init", new Reply() {
            @Override
            void onData(JSONObject json) throws Exception {
                JSONObject data = json.getJSONObject("data");
                // The whole data object is parsed into PlayerInitData, and manager_text is read
                // separately; optString gives an empty string when the key is missing.
                club = new Gson().fromJson(data.toString(), PlayerInitData.class);
                MyApplication.getApp().setManager_text(data.optString("manager_text"));
                tvName.setText(club.getName() + "  ID:" + club.getId());
                tvCount.setText("成员 " + club.getClubUserCount() + " 人  " + club.getDescription());
                // A head bitmap cached on the application takes priority over the avatar URL;
                // Glide falls back to default_head when loading the URL fails.
                if (MyApplication.getApp().getBtHead() != null) {
                    ivHead.setImageBitmap(MyApplication.getApp().getBtHead());
                } else {
                    Glide.with(PlayerFragment.this).load(club.getAvatar()).error(R.mipmap.default_head).crossFade().into(ivHead);
                }
            }
        });
    }

    //成员限额的选项
    private void getLimit() {
        get("/api/friends/limit", new Reply() {
            @Override
            void onData(JSONObject json) {
                // The whole response, not just data, is parsed into Limit and stored on the
                // application.
                MyApplication.getApp().setLimit(new Gson().fromJson(json.toString(), Limit.class));
            }
        });
    }

    //群和成员，连同亲友圈信息里的成员人数一起重新读取
    private void getGroups() {
        // Fired first but separately, so the header and the groups are two requests that may
        // answer in either order.
        getClub();
        get("/api/friends/group", new Reply() {
            @Override
            void onData(JSONObject json) {
                groupsName = new Gson().fromJson(json.toString(), GroupsName.class);
                // Clearing the check before removing the buttons fires the listener with -1, which
                // it ignores, so stale ids are never acted on.
                rgGroups.clearCheck();
                rgGroups.removeAllViews();
                // Keeps the selection across a reload when possible; for example, group 2 with a
                // reply of only two groups falls back to 0.
                if (group >= groupsName.getData().size()) {
                    group = 0;
                }
                for (int i = 0; i < groupsName.getData().size(); i++) {
                    RadioButton rb = new RadioButton(getActivity());
                    rb.setId(i);
                    rb.setText(groupsName.getData().get(i).getName());
                    rgGroups.addView(rb);
                }
                if (groupsName.getData().size() > 0) {
                    // Checking a button fires the listener, which calls showMembers; the explicit
                    // call below covers the no-groups case, where nothing is checked.
                    rgGroups.check(group);
                }
                showMembers();
            }
        });
    }

    private void showMembers() {
        // With no groups an empty list is used, so the placeholder shows instead of the ListView.
        members = groupsName.getData().size() > 0 ? groupsName.getData().get(group).getMember() : new ArrayList<GroupsNameDataMember>();
        // A new adapter is built on every call, so the list always reflects the members object
        // just assigned.
        lvPlayer.setAdapter(new PlayerListAdapter(members, getActivity()));
        lvPlayer.setVisibility(members.size() > 0 ? View.VISIBLE : View.GONE);
        llZan.setVisibility(members.size() > 0 ? View.GONE : View.VISIBLE);
    }

    //审核申请，开关代开代充权限
    private void post(String path, String key, String value, String id) {
        // The loading dialog opened here is closed by Reply on both an answer and a network error.
        Loading.showLoading(getActivity());
        OkHttpUtils.post()
                .url(MyApplication.url + path)
                .addHeader(MyApplication.head, MyApplication.token)
                .addParams("id", id)
                .addParams(key, value)
                .build()
                .execute(new Reply() {
                    @Override
                    void onData(JSONObject json) throws Exception {
                        ToastControll.showToast("设置成功", getActivity());
                        // Reloads the groups so member flags and permission toggles show the
                        // server's new state.
                        getGroups();
                    }
                });
    }

    private void get(String path, Reply reply) {
        // Sends only the auth header; reads do not open a loading dialog.
        OkHttpUtils.get()
                .url(MyApplication.url + path)
                .addHeader(MyApplication.head, MyApplication.token)
                .build()
                .execute(reply);
    }

    //error为0时交给onData，102重新登录，其他提示msg
    private abstract class Reply extends StringCallback {
        /**
         * Runs only when error is 0; anything it throws is caught in onResponse and only logged.
         */
        abstract void onData(JSONObject json) throws Exception;

        @Override
        public void onError(Call call, Exception e, int id) {
            Loading.closeLoading();
            ToastControll.showToast("网络错误，请重试！", getActivity());
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Closed before parsing, so a body that cannot be parsed still removes the dialog.
                Loading.closeLoading();
                JSONObject json = new JSONObject(response);
                int error = json.getInt("error");
                if (error == 0) {
                    onData(json);
                } else if (error == 102) {
                    TokenExpired.goLogin(getActivity());
                    getActivity().finish();
                } else {
                    ToastControll.showToast(json.getString("msg"), getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity that registerReceiver used in onCreateView.
        getActivity().unregisterReceiver(myReciver);
        super.onDestroy();
    }

    private class MyReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // Read once for every action; where it is used, it must index the shown group's
                // members, and an out-of-range value throws and is only logged.
                int position = intent.getIntExtra("position", 0);
                switch (action) {
                    case "PASS":
                    case "UNPASS":
                        // Approval uses the id extra, not position, and sends status 1 for PASS
                        // and 0 for UNPASS.
                        post("/api/friends/check", "status", "PASS".equals(action) ? "1" : "0", String.valueOf(intent.getIntExtra("id", 0)));
                        break;
                    case "OPENDAIKAI":
                    case "CLOSEDAIKAI":
                        // Permission toggles send 1 to open and 0 to close, for the member at
                        // position in the shown group.
                        post("/api/friends/enable-open-room", "open_room", "OPENDAIKAI".equals(action) ? "1" : "0",
                                String.valueOf(members.get(position).getGameUserId()));
                        break;
                    case "OPENDAICHONG":
                    case "CLOSEDAICHONG":
                        post("/api/friends/enable-auto-sale", "auto_sale", "OPENDAICHONG".equals(action) ? "1" : "0",
                                String.valueOf(members.get(position).getGameUserId()));
                        break;
                    case "ISFITST":
                    case "SETMANAGERIDSTART":
                        // Both flags are cleared before the manage screen opens, whichever of the
                        // two actions arrived.
                        StatusControl.isFirst = false;
                        StatusControl.isSetManagerId = false;
                        manage();
                        break;
                    case "FENXIANGQUNSTART":
                        share();
                        break;
                    case "FENXIANGSUCCESS":
                        // Only clears the flag; nothing is reloaded.
                        StatusControl.isFenxiangQun = false;
                        break;
                    case "PERSIONALINFOSUCCESS":
                        // Uses the application's cached head bitmap; if it is null, the image is
                        // cleared.
                        ivHead.setImageBitmap(MyApplication.getApp().getBtHead());
                        break;
                    default:
                        // Covers RefreshClubMemberList, RefreshFriends, RefreshFriendsCancle,
                        // ADDSUCCESS and UPDATEGROUPS, each of which reloads the groups and the
                        // header.
                        getGroups();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
