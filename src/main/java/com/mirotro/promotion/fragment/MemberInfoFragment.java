/*
 * Shows one member's details on a single screen and lets the operator edit them: real name, phone,
 * join time, two permission switches, a score limit, moving the member to another group, and
 * recharging them. Each server call reads the member's game id from MyApplication and sends
 * MyApplication.token under the header name MyApplication.head. The displayed values arrive
 * through a "PLAYERDETAILS" broadcast, whose receiver reads the shared PlayerDetails held by
 * MyApplication. Switch changes go through a confirm dialog and then a POST; any failure sets the
 * switch back to its state from before the touch. Successful actions broadcast
 * "RefreshClubMemberList", "ADDSUCCESS" or "RECHARGESUCEESS".
 */
package com.mirotro.promotion.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.limit.LimitData;
import com.mirotro.promotion.entity.memberInfoGroupName.MemberInfoGroupName;
import com.mirotro.promotion.entity.memberInfoGroupName.MemberInfoGroupNameData;
import com.mirotro.promotion.entity.playerDetails.PlayerDetails;
import com.mirotro.promotion.util.DateCommon;
import com.mirotro.promotion.util.KeyBroadStatus;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.mirotro.promotion.view.MyRadioButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Fragment that owns the member detail form; its receiver is registered in onCreateView and
 * unregistered in onDestroy.
 */
public class MemberInfoFragment extends Fragment {
    /**
     * Last group list returned by getGroupName. moveGroupDialog treats entry 0 as the member's
     * current group and entries 1 onward as the possible targets.
     */
    private MemberInfoGroupName groupName;
    /**
     * Id of the group chosen as the move target. moveGroupDialog sets it to entry 1's id, the item
     * click listener changes it, and moveGroup sends it.
     */
    private int bianhao;
    /**
     * Receiver for "PLAYERDETAILS"; kept in a field so it can be unregistered before
     * re-registering and again in onDestroy.
     */
    private MyReciver myReciver;
    /**
     * Snapshot read from MyApplication each time a "PLAYERDETAILS" broadcast arrives.
     */
    private PlayerDetails playerDetails;
    /**
     * Daily score limit typed on this screen, or -1 for no limit. Because it is static, every
     * instance of this fragment and any outside reader share the same value.
     */
    public static int limit = -1;
    @ViewInject(R.id.et_name_number)
    private EditText etName;  //真实姓名
    @ViewInject(R.id.et_member_tel_number)
    private EditText etTel; //手机号码
    @ViewInject(R.id.tv_apply_time_number)
    private TextView tvInTime;  //申请时间

    /**
     * Row holding the auto-sale switch; init hides it when StatusControl.DISPLAYAUTOSALE is false.
     */
    @ViewInject(R.id.rl_switch1)
    private RelativeLayout rlAswitch;   //自动售卡

    /**
     * Row holding the open-room switch; init hides it together with the score row when
     * StatusControl.DISPLAYOPENROOM is false.
     */
    @ViewInject(R.id.rl_switch2)
    private RelativeLayout rlBswitch;   //自主开房
    /**
     * Auto-sale switch. Its touch listener asks for confirmation, and setSwitchA or the receiver
     * sets its final state.
     */
    @ViewInject(R.id.manage_switch1)
    private Switch aSwitch;

    /**
     * Open-room switch, handled the same way through querenDaikaiDialog and setSwitchB.
     */
    @ViewInject(R.id.manage_switch2)
    private Switch bSwitch;

    @ViewInject(R.id.bt_move_group)
    private Button btMoveGroup;

    @ViewInject(R.id.rl_jifen)
    private RelativeLayout rlJifen;
    /**
     * Score limit input; onTextChanged copies its number into limit as the user types.
     */
    @ViewInject(R.id.et_jifen)
    private EditText etJifen;
    /**
     * "No limit" option. Checking it clears etJifen and sets limit to -1.
     */
    @ViewInject(R.id.rb_day_jifen_buxian)
    private RadioButton rbBuXian;
    /**
     * Opens the recharge dialog when tapped.
     */
    @ViewInject(R.id.rb_recharge_wow)
    private MyRadioButton rbRecharge;

    /**
     * Order matters here: injection must come before setListeners and init, because both
     * dereference the injected views. Any exception is printed and the inflated view is still
     * returned, possibly without listeners.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.memver_info_fragment, null);
        try {
            // Fills every @ViewInject field from the inflated view.
            x.view().inject(this, view);
            setListeners();
            init();
            // onCreateView can run again on the same fragment instance, for example after its view
            // is destroyed, so an existing receiver is unregistered first to avoid registering it
            // twice.
            if (myReciver != null) {
                getActivity().unregisterReceiver(myReciver);
            }
            myReciver = new MyReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PLAYERDETAILS");
            // From here on, each "PLAYERDETAILS" broadcast refills the form through
            // MyReciver.onReceive.
            getActivity().registerReceiver(myReciver,intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Applies the StatusControl visibility flags and the label texts. A single try block covers
     * all of it, so a failure partway, such as an empty limit list, leaves the later lines
     * unapplied.
     */
    private void init() {
        try {
            // The open-room switch row and the score limit row are shown or hidden together under
            // the same flag.
            if (StatusControl.DISPLAYOPENROOM){
                rlBswitch.setVisibility(View.VISIBLE);
                rlJifen.setVisibility(View.VISIBLE);
            }else{
                rlBswitch.setVisibility(View.GONE);
                rlJifen.setVisibility(View.GONE);
            }
            if (StatusControl.DISPLAYAUTOSALE){
                rlAswitch.setVisibility(View.VISIBLE);
            }else{
                rlAswitch.setVisibility(View.GONE);
            }
            // Labels are "允许 " followed by the display names held in MyApplication, so they follow
            // whatever names the application has loaded.
            aSwitch.setText("允许 "+MyApplication.auto_sale_name);
            bSwitch.setText("允许 "+MyApplication.open_room_name);
            // The "no limit" label is the name of the first LimitData entry. If the limit list is
            // empty or null, this throws and the exception is caught here.
            rbBuXian.setText(((LimitData) MyApplication.getApp().getLimit().getData().get(0)).getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///操作监听
    private void setListeners() {
        // Wires every input on the form. Only the text fields and switches respond to taps; the
        // actual writes to the server happen in the dialog and request methods.
        try {
            // With StatusControl.GAMELIMIT false, both limit controls are disabled, so limit
            // changes only through the receiver.
            if (StatusControl.GAMELIMIT){
                rbBuXian.setEnabled(true);
                etJifen.setEnabled(true);
            }else{
                rbBuXian.setEnabled(false);
                etJifen.setEnabled(false);
            }
            // A tap on the "no limit" option goes to RadioButtonListener, which resets limit.
            rbBuXian.setOnClickListener(new RadioButtonListener());

            // Tapping the score field unchecks "no limit", since a typed value replaces it.
            etJifen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        rbBuXian.setChecked(false);
                        // The field is made focusable only on a tap while it is not focusable. The
                        // keyboard is then toggled only when KeyBroadStatus says it is hidden,
                        // because toggleSoftInput would otherwise close an open keyboard.
                        if (!etJifen.isFocusable() && !etJifen.isFocusableInTouchMode()) {
                            etJifen.setFocusable(true);
                            etJifen.setFocusableInTouchMode(true);
                            etJifen.requestFocus();
                            boolean flag = KeyBroadStatus.isShowKeyboard(getActivity(),etJifen);
                            if (!flag){
                                InputMethodManager imm = (InputMethodManager)etJifen.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Only onTextChanged does any work; the two other callbacks are empty.
            etJifen.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Worked cases: "50" sets limit to 50, "" or spaces set it to -1, and "5a"
                        // makes Integer.valueOf throw, which is caught and leaves limit at its
                        // previous value.
                        String value = etJifen.getText().toString().trim();
                        if (!TextUtils.isEmpty(value)){
                            limit = Integer.valueOf(value);
                        }else{
                            limit = -1;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Recharge is only a dialog at this point; the request is sent from its confirm
            // button.
            rbRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        rechargeDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // A loading indicator is shown before the group fetch. Both callbacks of getGroupName
            // close it.
            btMoveGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Loading.showLoading(getActivity());
                        getGroupName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same focus-and-keyboard routine as the score field, applied to the phone field.
            etTel.setOnClickListener(new View.OnClickListener() {   //手机
                public void onClick(View view) {
                    try {
                        if (!etTel.isFocusable() && !etTel.isFocusableInTouchMode()) {
                            etTel.setFocusable(true);
                            etTel.setFocusableInTouchMode(true);
                            etTel.requestFocus();
                            boolean flag = KeyBroadStatus.isShowKeyboard(getActivity(),etTel);
                            if (!flag){
                                InputMethodManager imm = (InputMethodManager)etTel.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same focus-and-keyboard routine, applied to the real-name field.
            etName.setOnClickListener(new View.OnClickListener() {  //真实姓名
                public void onClick(View view) {
                    try {
                        if (!etName.isFocusable() && !etName.isFocusableInTouchMode()) {
                            etName.setFocusable(true);
                            etName.setFocusableInTouchMode(true);
                            etName.requestFocus();
                            boolean flag = KeyBroadStatus.isShowKeyboard(getActivity(),etName);
                            if (!flag){
                                InputMethodManager imm = (InputMethodManager)etName.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ///自主开房
            bSwitch.setOnTouchListener(new View.OnTouchListener() {
                // The touch listener runs before the switch handles the touch itself, so isChecked
                // below is the state from before this tap.
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean isChecked = false;
                    if (bSwitch.isChecked()){
                        isChecked = true;
                    }
                    // Only the finger-up event opens the dialog, so a single tap opens one dialog
                    // and not one per touch event.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        // Currently on means this tap asks to turn the permission off, and the
                        // title asks the user to confirm cancelling it; currently off means
                        // turning it on, and the title warns about the room-card cost.
                        if (isChecked){
                            String title = "确定取消"+MyApplication.open_room_name+"权限吗？";
                            querenDaikaiDialog(title,isChecked);
                        }else {
                            String title = "确定为该玩家开启"+MyApplication.open_room_name+"权限吗？设置后玩家在游戏中比赛房将消耗您的房卡。";
                            querenDaikaiDialog(title,isChecked);
                        }
                    }
                    // Returning false lets the switch run its normal toggle. The dialog's cancel
                    // path and the request callbacks then set the real state.
                    return false;
                }
            });
            //自动售卡
            aSwitch.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Same pre-tap state capture as the open-room switch, for auto-sale.
                    boolean isChecked = false;
                    if (aSwitch.isChecked()){
                        isChecked = true;
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        if (isChecked){
                            String title = "确定取消"+MyApplication.auto_sale_name+"权限吗？";
                            cancelXinYongDialog(title,isChecked);
                        }else {
                            // The enable text is HTML (red heading, gray note) that includes the
                            // member's game id. cancelXinYongDialog renders it with Html.fromHtml;
                            // querenDaikaiDialog shows its title as plain text.
                            String title = "<h5><font color='red'>是否确定为玩家 ["+MyApplication.getApp().getGameId()+"] 开通"+MyApplication.auto_sale_name+"权限？</font></h5>"+"<font color='gray'>"+"注：邀请将发送至该玩家游戏客户端的“消息”中，设置后该玩家在游戏中创建房间将消耗您的房卡。</font>";
                            cancelXinYongDialog(title,isChecked);
                        }
                    }
                    // The switch flips right away, and the confirm or cancel path settles it
                    // afterwards.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * GET of the member's group list. It stores the result in groupName and opens the move dialog
     * only when at least one target group exists beyond the current one.
     */
    private void getGroupName() {
        try {
            // The game id goes in the path, so the list returned is specific to this member.
            String url = MyApplication.url+"/api/friends/friends-name/"+MyApplication.getApp().getGameId();
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head,MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！",getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                Gson gson = new Gson();
                                // The whole response is parsed into MemberInfoGroupName. A
                                // malformed body throws inside the try, and no toast is shown for
                                // it.
                                groupName = gson.fromJson(response, MemberInfoGroupName.class);
                                if (groupName.getError() == 0){
                                    // Worked cases: one entry means only the current group exists
                                    // and a toast is shown; three entries give two move targets.
                                    if (groupName.getData().size() <= 1){
                                        ToastControll.showToast("目前只有一个分组，无法转移群",getActivity());
                                    }else{
                                        moveGroupDialog();
                                    }
                                }else{
                                    ToastControll.showToast(groupName.getMsg(),getActivity());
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
    /**
     * Dialog listing groups 1 to n-1 from groupName for a single choice. Confirm passes the
     * selected id in bianhao to moveGroup, and the dialog stays open until that request succeeds.
     */
    private void moveGroupDialog() {
        try {
            // Inflated from the Activity, so calling this after the fragment is detached throws,
            // and the exception is caught below.
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);  //申明dialog
            View view = getActivity().getLayoutInflater().inflate(R.layout.move_group_dialog, null);
            Button btYes = view.findViewById(R.id.bt_delete_yes);
            Button btCancel= view.findViewById(R.id.bt_delete_cancel);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            final ListView lvGroup= view.findViewById(R.id.lv_group);

            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // The user can dismiss this dialog by tapping outside or pressing back, with no
            // request sent.
            dialog.setCanceledOnTouchOutside(true);    //点击外部取消
            dialog.setCancelable(true);     //点击后退键取消
            dialog.show();                              //显示
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);  //设置弹出窗口在屏幕的位置
            WindowManager.LayoutParams lp= window.getAttributes();
            lp.width= ViewGroup.LayoutParams.WRAP_CONTENT;  //弹出窗口的宽度
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT; //弹出窗口的高度
            window.setAttributes(lp);

            // Entry 0 of the list is shown as the member's current group.
            tvTitle.setText("好友当前所在群名称为 '"+((MemberInfoGroupNameData) groupName.getData().get(0)).getName()+" '，请选择转移到的群。");
            // Entry 1 is the default target, so confirming without tapping any row moves the
            // member to the first listed group.
            bianhao = ((MemberInfoGroupNameData) groupName.getData().get(1)).getId();
            List<Map<String,String>> list = new ArrayList<>();
            // The loop starts at 1 to leave out the current group. List row k therefore matches
            // data entry k+1, and the item click relies on that offset.
            for (int i = 1; i < groupName.getData().size();i++){
                Map<String,String> map = new HashMap<>();
                map.put("name",((MemberInfoGroupNameData) groupName.getData().get(i)).getName());
                list.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(getActivity(),list,R.layout.group_name_item,new String[]{"name"},new int[]{R.id.tv_name});
            lvGroup.setAdapter(adapter);
            // Single-choice mode. The highlight on row 0 is applied in a post because the ListView
            // creates its child views only after layout.
            lvGroup.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);//单选模式
            //默认点击第一个
            lvGroup.post(new Runnable() {
                @Override
                public void run() {
                    lvGroup.getChildAt(0).setBackgroundColor(getActivity().getResources().getColor(R.color.inwow_tip_background));//第一次进入页面，默认设置item的背景颜色
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Confirm shows the loading indicator and hands the dialog to moveGroup, which
            // dismisses it only on success.
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Loading.showLoading(getActivity());
                    moveGroup(dialog);
                }
            });
            lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The first tap clears the row-0 highlight that marks the default. Any later
                    // highlight comes from the list's single-choice state.
                    lvGroup.getChildAt(0).setBackgroundColor(getActivity().getResources().getColor(R.color.listview));//恢复第一个item的背景颜色
                    // i+1 undoes the offset from the loop above. Example: tapping row 0 picks data
                    // entry 1 and row 2 picks entry 3.
                    bianhao = ((MemberInfoGroupNameData) groupName.getData().get(i+1)).getId();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POST that moves the member, sending the member's game id and the target group id.
     */
    private void moveGroup(final Dialog dialog) {
        String url = MyApplication.url+"/api/friends/move/group";
        OkHttpUtils.post()
                .url(url)
                .addHeader(MyApplication.head,MyApplication.token)
                .addParams("id",MyApplication.getApp().getGameId())
                .addParams("new_club_friends_id",String.valueOf(bianhao))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Loading.closeLoading();
                        ToastControll.showToast("网络错误，请重试！",getActivity());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Loading.closeLoading();
                            JSONObject json = new JSONObject(response);
                            int error = json.getInt("error");
                            // On error 0, the list screen is told to refresh and the dialog
                            // closes. On any other code the server message is shown and the dialog
                            // stays open so the user can try again.
                            if (error == 0){
                                Intent intent = new Intent();
                                intent.setAction("RefreshClubMemberList");
                                getActivity().sendBroadcast(intent);
                                dialog.dismiss();
                                ToastControll.showToast("转移成功",getActivity());
                            }else{
                                ToastControll.showToast(json.getString("msg"),getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Confirm dialog for the auto-sale switch, with a title rendered from HTML. isChecked is the
     * switch state from before the tap: confirming sends the opposite value and cancelling
     * restores it.
     */
    private void cancelXinYongDialog(String title, final boolean isChecked) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);  //申明dialog
            View view = getActivity().getLayoutInflater().inflate(R.layout.queren_daikai_dialog, null);
            TextView tvTitle =  view.findViewById(R.id.tv_edit_title);
            Button btYes = view.findViewById(R.id.bt_delete_yes);
            Button btCancel = view.findViewById(R.id.bt_delete_cancel);
            // Html.fromHtml renders the coloured markup built in the auto-sale touch listener. A
            // title without markup shows as plain text.
            tvTitle.setText(Html.fromHtml(title));
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // Tapping outside and pressing back are both blocked, because either would dismiss the
            // dialog without resetting the switch.
            dialog.setCanceledOnTouchOutside(false);    //点击外部不取消
            dialog.setCancelable(false);     //点击后退键不取消
            dialog.show();                              //显示

            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        // The value is the inverse of the old state. Example: a switch that was on
                        // sends 0 to disable, and one that was off sends 1 to enable.
                        int value =0;
                        if (isChecked){
                            value = 0;
                        }else {
                            value = 1;
                        }
                        Loading.showLoading(getActivity());
                        setSwitchA(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Cancel puts the switch back to its state from before the tap, undoing the toggle the
            // switch made itself.
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (isChecked){
                            aSwitch.setChecked(true);
                        }else {
                            aSwitch.setChecked(false);
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///确认自主开房
    private void querenDaikaiDialog(String title, final boolean isChecked) {
        // Same confirm flow as cancelXinYongDialog, but for the open-room switch. The title is set
        // as plain text, and confirm calls setSwitchB.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);  //申明dialog
            View view = getActivity().getLayoutInflater().inflate(R.layout.queren_daikai_dialog, null);
            TextView tvTitle =  view.findViewById(R.id.tv_edit_title);
            Button btYes = view.findViewById(R.id.bt_delete_yes);
            Button btCancel = view.findViewById(R.id.bt_delete_cancel);
            tvTitle.setText(title);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(false);    //点击外部不取消
            dialog.setCancelable(false);     //点击后退键不取消
            dialog.show();                              //显示

            // Confirm closes the dialog before the request starts. From then on, only setSwitchB's
            // callbacks change bSwitch.
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        int value =0;
                        if (isChecked){
                            value = 0;
                        }else {
                            value = 1;
                        }
                        Loading.showLoading(getActivity());
                        setSwitchB(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Restores bSwitch to its state from before the tap.
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (isChecked){
                            bSwitch.setChecked(true);
                        }else {
                            bSwitch.setChecked(false);
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置开启关闭自主开房
    private void setSwitchB(final int flag) {
        // POST of the open-room flag, where 1 enables and 0 disables. On failure, flag is used to
        // undo the optimistic toggle: sending 1 means the switch was off before, so it is set off
        // again.
        try {
            String url = MyApplication.url+"/api/friends/enable-open-room";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head,MyApplication.token)
                    .addParams("open_room",String.valueOf(flag))
                    .addParams("id",MyApplication.getApp().getGameId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            // A network failure reverts the switch. Example: with flag 1 the
                            // switch was off before the tap, so it goes back to false.
                            if (flag == 1){
                                bSwitch.setChecked(false);
                            }else {
                                bSwitch.setChecked(true);
                            }
                            ToastControll.showToast("网络错误，请重试！",getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                // On success, both switches are set from the server's data, so
                                // auto-sale also shows whatever state the server returned with
                                // this call.
                                if (error == 0){
                                    JSONObject jsonData = json.getJSONObject("data");
                                    int auto_sale = jsonData.getInt("auto_sale");
                                    int open_room = jsonData.getInt("open_room");
                                    if (open_room == 1){
                                        bSwitch.setChecked(true);
                                    }else {
                                        bSwitch.setChecked(false);
                                    }
                                    if (auto_sale == 1){
                                        aSwitch.setChecked(true);
                                    }else {
                                        aSwitch.setChecked(false);
                                    }
                                    ToastControll.showToast("设置成功",getActivity());
                                    Intent intent = new Intent();
                                    intent.setAction("ADDSUCCESS");
                                    // "ADDSUCCESS" tells other registered receivers that the
                                    // member's permissions changed.
                                    getActivity().sendBroadcast(intent);
                                }else{
                                    // The server refused the change, so the switch reverts the
                                    // same way as on a network error.
                                    if (flag == 1){
                                        bSwitch.setChecked(false);
                                    }else {
                                        bSwitch.setChecked(true);
                                    }
                                    ToastControll.showToast(json.getString("msg"),getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

        } catch (Exception e) {
            // An exception while building or sending the request arrives here synchronously; the
            // indicator is closed and the switch reverted.
            e.printStackTrace();
            Loading.closeLoading();
            if (flag == 1){
                bSwitch.setChecked(false);
            }else {
                bSwitch.setChecked(true);
            }
        }
    }

    //设置开启关闭自动售卡
    private void setSwitchA(final int flag) {
        // Auto-sale counterpart of setSwitchB. The POST sends auto_sale=flag, and success sets
        // both switches from the server's data.
        try {
            String url = MyApplication.url+"/api/friends/enable-auto-sale";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head,MyApplication.token)
                    .addParams("auto_sale",String.valueOf(flag))
                    .addParams("id",MyApplication.getApp().getGameId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            if (flag == 1){
                                aSwitch.setChecked(false);
                            }else {
                                aSwitch.setChecked(true);
                            }
                            ToastControll.showToast("网络错误，请重试！",getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                // Both switches are taken from the response on success, the same
                                // way as in setSwitchB.
                                if (error == 0){
                                    JSONObject jsonData = json.getJSONObject("data");
                                    int auto_sale = jsonData.getInt("auto_sale");
                                    int open_room = jsonData.getInt("open_room");
                                    if (open_room == 1){
                                        bSwitch.setChecked(true);
                                    }else {
                                        bSwitch.setChecked(false);
                                    }
                                    if (auto_sale == 1){
                                        aSwitch.setChecked(true);
                                    }else {
                                        aSwitch.setChecked(false);
                                    }
                                    // The success toast says an invitation was sent and is waiting
                                    // for the player's confirmation, and the shown state is
                                    // whatever the server returned.
                                    ToastControll.showToast("邀请已发送，请等待玩家确认",getActivity());
                                    Intent intent = new Intent();
                                    intent.setAction("ADDSUCCESS");
                                    getActivity().sendBroadcast(intent);
                                }else{
                                    if (flag == 1){
                                        aSwitch.setChecked(false);
                                    }else {
                                        aSwitch.setChecked(true);
                                    }
                                    ToastControll.showToast(json.getString("msg"),getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

        } catch (Exception e) {
            // A synchronous failure closes the indicator and reverts aSwitch, the same way as the
            // callbacks.
            e.printStackTrace();
            Loading.closeLoading();
            if (flag == 1){
                aSwitch.setChecked(false);
            }else {
                aSwitch.setChecked(true);
            }
        }
    }
    /**
     * Builds a bottom-sheet dialog for recharging. The game id is pre-filled with the current
     * member, and a valid id and positive count send the request through rechargeWow.
     */
    private void rechargeDialog() {
        try {
            // A progress dialog is shown while the recharge dialog is built and dismissed just
            // before the recharge dialog appears.
            final Dialog progressDialog = new Dialog(getActivity(), R.style.style_dialog);  //申明dialog
            View progressView = null;                                                      //引用窗口
            progressView = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog, null, false);//加载dialog布局
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());          //透明背景
            progressDialog.setContentView(progressView);
            progressDialog.getWindow().setDimAmount(0.3f);
            progressDialog.setCanceledOnTouchOutside(false);    //点击外部不取消
            progressDialog.show();                              //显示

            final Dialog dialog = new Dialog(getActivity(),R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.recharge_wow_dialog, null);
            Button btCancel = view.findViewById(R.id.bt_recharge_cancel);
            Button btRecharge = view.findViewById(R.id.bt_recharge_recharge);
            final EditText etGameId = view.findViewById(R.id.et_recharge_game_id);
            final EditText etCount = view.findViewById(R.id.et_recharge_count);

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);    //点击外部取消
            // Dismissing the progress dialog here, before dialog.show, means the two are never on
            // screen together.
            progressDialog.dismiss();//隐藏
            dialog.show();                              //显示
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);  //设置弹出窗口在屏幕的位置
            window.setWindowAnimations(R.style.dialogStyle);  //dialog动画
            // Removing the decor padding and using MATCH_PARENT width lets the dialog span the
            // full screen width at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp= window.getAttributes();
            lp.width= ViewGroup.LayoutParams.MATCH_PARENT;  //弹出窗口的宽度
            lp.height= ViewGroup.LayoutParams.WRAP_CONTENT; //弹出窗口的高度
            window.setAttributes(lp);

            // Pre-filled with the member's game id, and the user can still edit it.
            etGameId.setText(MyApplication.getApp().getGameId());
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both inputs lose focusability on close, so the next tap on them goes
                        // back through their click handlers that show the keyboard.
                        etGameId.setFocusable(false);
                        etGameId.setFocusableInTouchMode(false);
                        etCount.setFocusable(false);
                        etCount.setFocusableInTouchMode(false);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Focus is dropped first so the keyboard-toggle logic starts fresh the
                        // next time a field is tapped.
                        etGameId.setFocusable(false);
                        etGameId.setFocusableInTouchMode(false);
                        etCount.setFocusable(false);
                        etCount.setFocusableInTouchMode(false);
                        String id = etGameId.getText().toString().trim();
                        String count = etCount.getText().toString().trim();
                        // Worked cases: count "3" sends; "0" or "" does nothing and the dialog
                        // stays open; "x" makes Integer.valueOf throw, which is caught with
                        // nothing sent.
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(count) && Integer.valueOf(count)>0){
                            Loading.showLoading(getActivity());
                            // The dialog closes as soon as the request is queued, and the result
                            // arrives later as a toast.
                            rechargeWow(id,count);
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            etGameId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // These recharge fields toggle the keyboard without checking whether it is
                        // already showing, unlike the fields on the main form.
                        if (!etGameId.isFocusable() && !etGameId.isFocusableInTouchMode()) {
                            InputMethodManager imm = (InputMethodManager)etGameId.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            etGameId.setFocusable(true);
                            etGameId.setFocusableInTouchMode(true);
                            etGameId.requestFocus();
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!etCount.isFocusable() && !etCount.isFocusableInTouchMode()) {
                            InputMethodManager imm = (InputMethodManager)etCount.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            etCount.setFocusable(true);
                            etCount.setFocusableInTouchMode(true);
                            etCount.requestFocus();
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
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

    /**
     * POST that sells the given number of cards to the given game user id, then reports the
     * outcome with a toast.
     */
    private void rechargeWow(String id, String count) {
        try {
            String url = MyApplication.url+"/api/sale";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head,MyApplication.token)
                    .addParams("game_user_id",id)
                    .addParams("number",count)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastControll.showToast("网络错误，请重试！",getActivity());
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                // Success broadcasts "RECHARGESUCEESS" so other screens can
                                // refresh their balances.
                                if (error == 0){
                                    ToastControll.showToast("充卡成功",getActivity());
                                    Intent intent = new Intent();
                                    intent.setAction("RECHARGESUCEESS");
                                    getActivity().sendBroadcast(intent);
                                }else if (error == 102){
                                    TokenExpired.goLogin(getActivity());
                                }else {
                                    ToastControll.showToast("充卡失败",getActivity());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Loading.closeLoading();
        }

    }

    ///获取用户真实姓名
    public String getName() {
        // Trimmed real name as currently typed, or the empty string. Calling it before injection
        // throws, since etName is null.
        return etName.getText().toString().trim();
    }

    //用户手机号
    public String getTel() {
        // Trimmed phone number as currently typed; same precondition as getName.
        return etTel.getText().toString().trim();
    }
    /**
     * Unregisters the receiver. The try covers a receiver that was never registered or was already
     * removed, because unregisterReceiver throws in that case.
     */
    @Override
    public void onDestroy() {

        try {
            getActivity().unregisterReceiver(myReciver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Handles taps on the "no limit" option and ignores views with any other id.
     */
    private class RadioButtonListener implements View.OnClickListener {
        public void onClick(View view) {
            try {
                if (view.getId() == R.id.rb_day_jifen_buxian){  //无限制
                    rbBuXian.setChecked(true);
                    limit = -1;
                    // Clearing the text also runs onTextChanged, which sees empty input and sets
                    // limit to -1 again, so the two updates agree.
                    etJifen.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Refreshes the form from MyApplication's PlayerDetails each time a "PLAYERDETAILS" broadcast
     * arrives.
     */
    private class MyReciver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("PLAYERDETAILS".equals(action)){
                    // The broadcast carries no data; the details are read from the application
                    // object, which must already hold them when the broadcast is sent.
                    playerDetails = MyApplication.app.getPlayerDetails();
                    // Text fields are overwritten only when the server value is non-empty, so an
                    // empty value leaves whatever is already shown.
                    if (!TextUtils.isEmpty(playerDetails.getData().getRealname())){
                        etName.setText(playerDetails.getData().getRealname());
                    }
                    if (!TextUtils.isEmpty(playerDetails.getData().getPhone())){
                        etTel.setText(playerDetails.getData().getPhone());
                    }
                    if (!TextUtils.isEmpty(playerDetails.getData().getJoin_time())){
                        // The join time string goes through DateCommon.dateToTime1, the result is
                        // multiplied by 1000L, which makes the product a long, and
                        // DateCommon.getFormattedTime formats it.
                        tvInTime.setText(DateCommon.getFormattedTime(DateCommon.dateToTime1(playerDetails.getData().getJoin_time())*1000L));
                    }
                    // 0 means off and any other value means on. Setting the switch here does not
                    // fire its touch listener, so no confirm dialog opens.
                    if (playerDetails.getData().getOpen_room() == 0){
                        bSwitch.setChecked(false);
                    }else{
                        bSwitch.setChecked(true);
                    }
                    if (playerDetails.getData().getAuto_sale() == 0){
                        aSwitch.setChecked(false);
                    }else{
                        aSwitch.setChecked(true);
                    }
                    // A limit of -1 selects "no limit" and clears the field. Any other number, for
                    // example 200, is shown in the field and copied to the static limit.
                    if (playerDetails.getData().getLimit() == -1){
                        rbBuXian.setChecked(true);
                        limit = -1;
                        etJifen.setText("");
                    }else{
                        etJifen.setText(""+playerDetails.getData().getLimit());
                        limit = playerDetails.getData().getLimit();
                        rbBuXian.setChecked(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
