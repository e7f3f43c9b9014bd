/*
 * Shows the current member's profile from the HomeInit passed in the "homeinit" extra, and saves a
 * changed limit to the server when the user leaves through the back icon or the back key. It also
 * runs two dialog flows. The logout dialog returns to a login screen. The apply flow goes confirm
 * dialog, then a toFormal POST, then a QR bitmap download, then a dialog showing a contact handle
 * with copy and open-app actions. The fields homeInit, netWork and limit are shared by onCreate,
 * the exit handlers and modifyInfo. Every request is preceded by Loading.showLoading, and its
 * callbacks are expected to close it.
 */
package com.mirotro.promotion.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.apply.Apply;
import com.mirotro.promotion.entity.homeInit.HomeInit;
import com.mirotro.promotion.util.DateCommon;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.mirotro.promotion.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Every lifecycle step, listener and callback catches Exception and only prints it, so a failure
 * leaves the screen open in whatever partial state it reached.
 */
public class PersonalInfoActivity extends AppCompatActivity{
    @ViewInject(R.id.ll_personal_parent)
    private LinearLayout llParent;
    @ViewInject(R.id.rl_back)
    private RelativeLayout rlBack;
    @ViewInject(R.id.iv_personal_head)
    private CircleImageView cvHead;
    @ViewInject(R.id.tv_personal_name)
    private TextView tvName;
    @ViewInject(R.id.tv_name_number)
    private TextView tvNameNumber;
    @ViewInject(R.id.tv_apply_time_number)
    private TextView tvApplyNumber;
    @ViewInject(R.id.tv_personal_gameid_number)
    private TextView tvGameId;
    @ViewInject(R.id.tv_member_tel_number)
    private TextView tvTelNumber;//手机号
    @ViewInject(R.id.bt_off)
    private Button btOff;
    @ViewInject(R.id.rl_jifen)
    private RelativeLayout rlJifen;
    @ViewInject(R.id.rb_day_jifen_buxian)
    private RadioButton rbBuXian;
    @ViewInject(R.id.tv_apply_zhuanzheng)
    private TextView tvApply;
    /**
     * Stays null when the network flag was false in onCreate; the exit handlers only read it when
     * netWork is true.
     */
    private HomeInit homeInit;
    /**
     * Records whether onCreate saw a network and loaded homeInit; when false, both exit paths
     * finish without trying to save.
     */
    private boolean netWork;
    /**
     * Limit to submit on exit, compared with the stored limit to decide whether a save is needed.
     * onCreate takes the stored limit into it, so leaving without input sends nothing.
     */
    private int limit = -1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The layout must be set before x.view().inject so the @ViewInject fields resolve to
            // real views, and setListeners must run after injection or every field it touches is
            // null.
            setContentView(R.layout.activity_personalinfo);
            // Adds this activity to the shared MyApplication.list.
            MyApplication.list.add(this);
            x.view().inject(this);
            setListeners();
            // Reads the global StatusControl.ISNETWORK flag once; the profile is only loaded and
            // netWork only set true when it holds.
            if (StatusControl.ISNETWORK){
                homeInit = (HomeInit)getIntent().getSerializableExtra("homeinit");
                init();
                netWork = true;
            }else{
                ToastControll.showToast("网络连接不可用",PersonalInfoActivity.this);
                netWork = false;
            }
            // Hides the apply button when StatusControl.isApply is set and shows it otherwise.
            if (StatusControl.isApply){
                tvApply.setVisibility(View.GONE);
            }else{
                tvApply.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        try{
            // The "" + prefix turns a null name into the text "null" instead of throwing; the same
            // value fills both the header and the detail row.
            tvName.setText(""+homeInit.getHomeInitData().getName());
            tvNameNumber.setText(""+homeInit.getHomeInitData().getName());
            // The join time goes through DateCommon.dateToTime1, is scaled by 1000, and is then
            // handed to getFormattedTime for display.
            tvApplyNumber.setText(DateCommon.getFormattedTime(DateCommon.dateToTime1(homeInit.getHomeInitData().getJoinTime())*1000));
            tvGameId.setText(""+homeInit.getHomeInitData().getId());//ID
            tvTelNumber.setText(""+homeInit.getHomeInitData().getPhone());
            // Only the -1 case is mirrored into the UI. Any other stored limit leaves the radio
            // button unchecked; the field keeps the stored limit either way.
            limit = homeInit.getHomeInitData().getLimit();
            if (limit == -1){
                rbBuXian.setChecked(true);
            }
            // Glide loads the avatar URL asynchronously and shows default_head if loading fails.
            Glide.with(this).load(homeInit.getHomeInitData().getAvatar()).error(R.mipmap.default_head).crossFade().into(cvHead);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setListeners(){
        try{
            // The radio button can only be toggled when the global StatusControl.GAMELIMIT flag is
            // set.
            if (StatusControl.GAMELIMIT){
                rbBuXian.setEnabled(true);
            }else{
                rbBuXian.setEnabled(false);
            }
            rbBuXian.setOnClickListener(new RadioButtonListener());
            // Same decision as onBackPressed, except the no-change path does not hide the keyboard
            // or cancel the toast before finishing.
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if (StatusControl.ISNETWORK){
                            if (netWork){
                                // A save is sent only when the chosen limit differs from the
                                // stored one. In that case the activity is not finished here but
                                // in modifyInfo's response.
                                if (limit != homeInit.getHomeInitData().getLimit()){
                                    Loading.showLoading(PersonalInfoActivity.this);
                                    modifyInfo(limit,homeInit.getHomeInitData().getMemberId());
                                }else{
                                    finish();
                                }
                            }else{
                                finish();
                            }
                        }else{
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        finish();
                    }
                }
            });

            //当前界面布局点击事件
            llParent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    try{
                        hideSoftInputView();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            //点击注销按钮
            btOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only opens the confirmation; logout happens in that dialog's confirm button.
                    offDialog();
                }
            });

            //点击申请转正
            tvApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        querenZhuanzhengDialog();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     /**
     * 弹出确认转正的dialog
     */
    private void querenZhuanzhengDialog(){
        try{
            // The dialog is a local captured by both button listeners, so each button dismisses
            // the instance shown here.
            Dialog dialog = new Dialog(this, R.style.style_dialog);
            final View view = getLayoutInflater().inflate(R.layout.queren_apply_zhuanzheng_dialog, null);
            Button btYes = (Button) view.findViewById(R.id.bt_delete_yes);
            Button btCancel = (Button) view.findViewById(R.id.bt_delete_cancel);
            dialog.setContentView(view);
            // Dims the activity behind the dialog to 30% and swaps the window background for an
            // empty ColorDrawable, so only the inflated layout's own background shows.
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Dismisses first so the loading indicator appears over the activity
                        // instead of over the dialog.
                        dialog.dismiss();
                        Loading.showLoading(PersonalInfoActivity.this);
                        applyZhuanZheng();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 申请转正
     */
    private void applyZhuanZheng(){
        try{
            // Authenticated POST with no body parameters; the header name and token both come from
            // MyApplication.
            String url = MyApplication.url + "/api/user/toFormal";
            OkHttpUtils
                    .post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastControll.showToast("网络错误，请重试！",PersonalInfoActivity.this);
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try{
                                Gson gson = new Gson();
                                final Apply apply = gson.fromJson(response,Apply.class);
                                // On error 0 the loading indicator stays up, because
                                // downLoadErweima closes it once the image request ends.
                                if (apply.getError() == 0){
                                    //下载二维码
                                    downLoadErweima(apply);
                                }else{
                                    // Error 102 goes to the login flow via TokenExpired.goLogin.
                                    // Any other error code just closes the loading indicator, with
                                    // no message.
                                    if (apply.getError() == 102){
                                        TokenExpired.goLogin(PersonalInfoActivity.this);
                                    }else{
                                        Loading.closeLoading();
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Loading.closeLoading();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 下载二维码
     */
    private void  downLoadErweima(final Apply apply){
        try{
            // The image URL comes from the toFormal response, so this must only be called with an
            // Apply whose error was 0.
            String url = apply.getData().getServiceWechatQrcode();
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed download closes the loading indicator without a message,
                            // and the apply dialog is not shown.
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            try{
                                // The loading indicator is closed before the dialog is built, so
                                // it is gone even if building the dialog throws.
                                Loading.closeLoading();
                                applyDialog(apply,response);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 申请提交dialog
     */
    private void applyDialog(Apply apply,Bitmap bitmap){
        try{
            // Final so the anonymous listeners below can dismiss this instance.
            final Dialog dialog = new Dialog(this, R.style.style_dialog);
            final View view = getLayoutInflater().inflate(R.layout.apply_dialog, null);
            RelativeLayout rlYes = (RelativeLayout) view.findViewById(R.id.rl_yes);
            final TextView tvWeiXinHao = (TextView) view.findViewById(R.id.tv_add_weixinhao);
            TextView tvCopy = (TextView)view.findViewById(R.id.tv_copy);
            Button btOpenWeixin = (Button)view.findViewById(R.id.bt_open_weixin);
            ImageView ivErweima = (ImageView)view.findViewById(R.id.iv_erweima);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            /*dialog居中显示，宽高自适应 */
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0,0,0,0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // The handle from the response fills the text view, and the copy button later reads it
            // back from that view.
            tvWeiXinHao.setText(""+apply.getData().getServiceWechat());
            ivErweima.setImageBitmap(bitmap);
            rlYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Trims the displayed text before it goes to the clipboard, so surrounding
                        // whitespace from the server is not copied.
                        String weixinhao = tvWeiXinHao.getText().toString().trim();
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(weixinhao);
                        ToastControll.showToast("复制成功",PersonalInfoActivity.this);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            btOpenWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Launches only when MyApplication.api reports the app as installed;
                        // otherwise a toast is shown and nothing starts.
                        if (MyApplication.api.isWXAppInstalled()){
                            Intent intent = new Intent();
                            // An explicit component pointing at the app's launcher activity, used
                            // with ACTION_MAIN and CATEGORY_LAUNCHER to open it as if from the
                            // home screen.
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead
                            // of on top of this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        }else{
                            ToastControll.showToast("您还未安装微信客户端",PersonalInfoActivity.this);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 修改限额
     */
    private void modifyInfo(int limit,int id){
        try{
            String url = MyApplication.url + "/api/friends/edit";
            OkHttpUtils
                    .post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("id",String.valueOf(id))
                    .addParams("limit",String.valueOf(limit))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！",PersonalInfoActivity.this);
                            }catch (Exception er){
                                er.printStackTrace();
                                Loading.closeLoading();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Success closes the loading indicator, cancels any pending toast
                                // and finishes the screen the user was trying to leave.
                                if (json.getInt("error") == 0){
                                    Loading.closeLoading();
                                    ToastControll.cancelToast();
                                    finish();
                                }else if (json.getInt("error") == 102){
                                    TokenExpired.goLogin(PersonalInfoActivity.this);
                                    hideSoftInputView();
                                    finish();
                                }else{
                                    ToastControll.showToast(json.getString("msg"),PersonalInfoActivity.this);
                                    hideSoftInputView();
                                    Loading.closeLoading();
                                    finish();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Loading.closeLoading();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 点击注销发送的dialog
     */
    private void offDialog(){
        try{
            // Built like the other dialogs, but its window is then anchored to the bottom at full
            // width.
            final Dialog dialog = new Dialog(this, R.style.style_dialog);
            final View view = getLayoutInflater().inflate(R.layout.off_dialog, null);
            Button btCancel = (Button)view.findViewById(R.id.bt_delete_cancel);
            Button btYes = (Button)view.findViewById(R.id.bt_delete_yes);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            //使dialog充满全屏
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Uses the dialogStyle animation for the window's enter and exit.
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // StatusControl.ISTEST decides the target: the test login activity in test
                    // mode, otherwise TokenExpired.goLogin. Both paths finish this screen.
                    if (StatusControl.ISTEST){
                        Intent intent = new Intent(PersonalInfoActivity.this,LoginTestActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        TokenExpired.goLogin(PersonalInfoActivity.this);
                        finish();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared click handler for the limit radio button. It checks the view id, so only the
     * unlimited option changes state, setting limit to -1.
     */
    private class RadioButtonListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            try{
                if (v.getId() == R.id.rb_day_jifen_buxian){
                    rbBuXian.setChecked(true);
                    limit = -1;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed(){
        try{
            if (StatusControl.ISNETWORK){
                if (netWork){
                    // Same comparison as the back icon: only a changed limit triggers a request,
                    // and the screen closes when the response arrives.
                    if (limit != homeInit.getHomeInitData().getLimit()){
                        Loading.showLoading(PersonalInfoActivity.this);
                        modifyInfo(limit,homeInit.getHomeInitData().getMemberId());
                    }else{
                        hideSoftInputView();
                        ToastControll.cancelToast();
                        finish();
                    }
                }else{
                    finish();
                }
            }else{
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }

    }

    /**
     * 键盘管理
     */
    public void hideSoftInputView()
    {
        try{
            InputMethodManager manager = ((InputMethodManager) this
                    .getSystemService(Activity.INPUT_METHOD_SERVICE));
            // Skips the hide when the window's softInputMode equals SOFT_INPUT_STATE_HIDDEN.
            if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            {
                // A window token is needed to hide the keyboard, so nothing happens when no view
                // has focus. HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
                if (getCurrentFocus() != null)
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
