/*
 * Shows a paged list of room records for today, the day before or two days before, fetched from
 * the server, and lets the user open one record's details in a bottom dialog and share its image
 * to WeChat. The day is held in daikaiIndex, and the next page to fetch is held in daikaiCount.
 * The flags querying and isBottom decide whether a response appends to row or replaces it. Page one
 * is loaded on creation and again every three minutes. A day tab clears and reloads the list, and
 * scrolling to the bottom appends the next page. An item click or a "LISTVIEW" broadcast leads
 * through scoreDetails to daikaiDialog and then to weixinFenxiang.
 */
package com.mirotro.promotion.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.mirotro.promotion.R;
import com.mirotro.promotion.adapter.DaiKaiAdapter;
import com.mirotro.promotion.adapter.DialogAdapter;
import com.mirotro.promotion.adapter.ZhanjiAdapter;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.daikai.DaiKai;
import com.mirotro.promotion.entity.daikai.DaiKaiDatarRow;
import com.mirotro.promotion.entity.scoreDetails.ScoreDetails;
import com.mirotro.promotion.entity.scoreDetails.ScoreDetailsDataInfo;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.view.MyRadioButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MiankaiActivity extends AppCompatActivity{
    @ViewInject(R.id.iv_jiluchaxun_back)
    private ImageView ivBack;
    @ViewInject(R.id.ll_qiantian)
    private LinearLayout llQiantian;
    @ViewInject(R.id.ll_tommorrow)
    private LinearLayout llYesterday;
    @ViewInject(R.id.ll_today)
    private LinearLayout llToday;
    @ViewInject(R.id.tv_today_number)
    private TextView tvTodayNumber;
    @ViewInject(R.id.tv_today)
    private TextView tvToday;
    @ViewInject(R.id.tv_tommorrow_number)
    private TextView tvYesterdayNumber;
    @ViewInject(R.id.tv_tommorrow)
    private TextView tvYesterday;
    @ViewInject(R.id.tv_qiantian_number)
    private TextView tvQiantianNumber;
    @ViewInject(R.id.tv_qiantian)
    private TextView tvQiantian;
    @ViewInject(R.id.lv_daikai_room)
    private ListView lvDaikai;
    @ViewInject(R.id.ll_daikai_zanwushuju)
    private LinearLayout llDaiKaiZan;
    /**
     * Loading footer, added when a load-more starts and removed at the start of every successful
     * response.
     */
    private View footerView;
    /**
     * End-of-data footer, added when a request returns no rows while the list already holds items.
     */
    private View footerViewNothing;
    /**
     * Rebuilt on every replacing response; stays null until the first non-empty replacing
     * response, and appends are skipped while it is null.
     */
    private DaiKaiAdapter adapter;
    /**
     * Replaced by the server's list on a replacing response and appended to on load-more; item
     * clicks and broadcasts index into it by position.
     */
    private List<DaiKaiDatarRow> row = new ArrayList<>();//存放数据的集合
    /**
     * Starts at 2 because page 1 is the initial load; it is post-incremented per load-more, so
     * successive requests ask for pages 2, 3, 4 and so on, and it is reset to 2 on tab switch,
     * refresh and replacing responses.
     */
    private int daikaiCount = 2;//加载更多时请求的页码
    /**
     * Read by the refresh runnable before each run; onDestroy clears it so the repeating chain
     * stops at its next tick.
     */
    private boolean isOn = true;//是否循环这个请求
    /**
     * Set true only when a response carries rows and cleared when a load-more starts, so one
     * scroll cannot fire a second request before the first returns, and an empty page leaves
     * load-more disabled.
     */
    private boolean querying = false;//判断是否可以加载更多
    /**
     * Sent as the "type" parameter of the record request.
     */
    private int daikaiIndex = 0;//0为今天，-1为昨天，-2为前天
    /**
     * True while a load-more is pending, so onResponse appends instead of replacing; every error
     * path clears it so the next response counts as a fresh load.
     */
    private boolean isBottom = false;//判断是否列表滑到底部了
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private MyReciver reciver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miankai);
        try {
            // Injection fills the @ViewInject fields, so it must run before setListeners and init
            // touch them.
            x.view().inject(this);
            setListeners();
            // The footers are inflated after init's request is sent, but they are only used in
            // response and scroll callbacks, which run later on the main thread.
            init();
            footerView = LayoutInflater.from(this).inflate(R.layout.footer_view,null);
            footerViewNothing = LayoutInflater.from(this).inflate(R.layout.footer_view_nothing,null);
            reciver = new MyReciver();
            //注册广播
            IntentFilter filter = new IntentFilter();
            // Only this action is handled by MyReciver; the broadcast must carry a "position" int
            // extra.
            filter.addAction("LISTVIEW");
            registerReceiver(reciver, filter);
        }catch (Exception e){
            // Any failure here is only printed, so the screen stays open with whatever part was
            // set up.
            e.printStackTrace();
        }
    }

    /**
     * 初始化界面
     */
    private void init(){
        try {
            Loading.showLoading(MiankaiActivity.this);
            // Fetches page 1 of the current day; the loading indicator is closed by that
            // response's callbacks.
            getDaikai(daikaiIndex,1);
            //先加入消息队列，然后继续执行后面的程式代码，再由hander来触发消息队列
            final Handler handler = new Handler();
            // Every 180000 ms (1000 * 60 * 3) reloads page 1 of the day selected at that moment,
            // then posts itself again, so the loop runs until isOn is false.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //判断如果活动还在继续才执行循环中的方法
                    if (isOn) {
                        // Clearing isBottom and resetting daikaiCount makes the refresh response
                        // replace the list, so the next load-more restarts from page 2.
                        isBottom = false;
                        daikaiCount = 2;
                        getDaikai(daikaiIndex,1);
                        // 触发完成后，同时也丢出延迟消息，所以会一直循环
                        handler.postDelayed(this, 1000 * 60 * 3);
                    }
                }
            }, 1000 * 60 * 3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置监听事件
     */
    private void setListeners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Each day tab resets paging, highlights itself, greys the other two, empties row and
        // requests page 1 of its day. Emptying row lets an empty reply show the placeholder
        // instead of the end footer.
        llQiantian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isBottom = false;
                    daikaiCount = 2;
                    // Kept in daikaiIndex so load-more and the timed refresh keep asking for this
                    // day.
                    daikaiIndex = -2;
                    llQiantian.setBackgroundResource(R.drawable.ll_daikaijilu_checked);
                    llYesterday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                    llToday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                    tvQiantian.setTextColor(getResources().getColor(R.color.grand_show_wow_number));
                    tvQiantianNumber.setTextColor(getResources().getColor(R.color.grand_show_wow_number));
                    tvYesterday.setTextColor(getResources().getColor(R.color.xian));
                    tvYesterdayNumber.setTextColor(getResources().getColor(R.color.xian));
                    tvToday.setTextColor(getResources().getColor(R.color.xian));
                    tvTodayNumber.setTextColor(getResources().getColor(R.color.xian));
                    Loading.showLoading(MiankaiActivity.this);
                    row.removeAll(row);
                    getDaikai(-2,1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same steps as the tab above, for daikaiIndex -1.
        llYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isBottom = false;
                    daikaiCount = 2;
                    daikaiIndex = -1;
                    llQiantian.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                    llYesterday.setBackgroundResource(R.drawable.ll_daikaijilu_checked);
                    llToday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                    tvQiantian.setTextColor(getResources().getColor(R.color.xian));
                    tvQiantianNumber.setTextColor(getResources().getColor(R.color.xian));
                    tvYesterday.setTextColor(getResources().getColor(R.color.grand_show_wow_number));
                    tvYesterdayNumber.setTextColor(getResources().getColor(R.color.grand_show_wow_number));
                    tvToday.setTextColor(getResources().getColor(R.color.xian));
                    tvTodayNumber.setTextColor(getResources().getColor(R.color.xian));
                    Loading.showLoading(MiankaiActivity.this);
                    row.removeAll(row);
                    getDaikai(-1,1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same steps again, for daikaiIndex 0.
        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isBottom = false;
                    daikaiCount = 2;
                    daikaiIndex = 0;
                    llQiantian.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                    llYesterday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                    llToday.setBackgroundResource(R.drawable.ll_daikaijilu_checked);
                    tvQiantian.setTextColor(getResources().getColor(R.color.xian));
                    tvQiantianNumber.setTextColor(getResources().getColor(R.color.xian));
                    tvYesterday.setTextColor(getResources().getColor(R.color.xian));
                    tvYesterdayNumber.setTextColor(getResources().getColor(R.color.xian));
                    tvToday.setTextColor(getResources().getColor(R.color.grand_show_wow_number));
                    tvTodayNumber.setTextColor(getResources().getColor(R.color.grand_show_wow_number));
                    Loading.showLoading(MiankaiActivity.this);
                    row.removeAll(row);
                    getDaikai(0,1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Load-more runs only when scrolling stops, not on every scroll event.
        lvDaikai.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_IDLE:
                        // True when the last child, which may be a footer, is on screen.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // Needs at least 10 rows, so a shorter list is treated as complete.
                            // Example: 20 rows shown, idle at the bottom, so the footer is added,
                            // querying becomes false and page 2 is requested one second later,
                            // after which daikaiCount is 3.
                            if (row.size() > 9 && querying) {
                                // Normal transcript mode keeps the list pinned to the bottom while
                                // the footer and new rows appear; the append path turns it off
                                // again.
                                lvDaikai.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                                lvDaikai.addFooterView(footerView);
                                querying = false;
                                isBottom = true;
                                //添加延时，方便用户看到那个加载中显示
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //以下是加载部分
                                        getDaikai(daikaiIndex,daikaiCount++);
                                    }
                                }, 1000);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        lvDaikai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes row directly, and the id string is parsed with
                    // Integer.valueOf; a parse or index failure is only printed and no request is
                    // sent.
                    int scoreId = Integer.valueOf(row.get(position).getId());
                    Loading.showLoading(MiankaiActivity.this);
                    scoreDetails(scoreId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the details for the row at the broadcast's "position" extra, which defaults to 0 when
     * missing.
     */
    public class MyReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //开始接收数据
            String action = intent.getAction();
            if("LISTVIEW".equals(action)){
                int position = intent.getIntExtra("position",0);
                // Out-of-range positions are ignored, so a broadcast sent while row is empty or
                // shorter does nothing.
                if (position < 0 || position >= row.size()) {
                    return;
                }
                int scoreId = Integer.valueOf(row.get(position).getId());
                Loading.showLoading(MiankaiActivity.this);
                scoreDetails(scoreId);
            }
        }
    }
    /**
     * 获取代开、免开数据
     * count：日期（0今天，-1昨天，-2前天）
     * page：分页
     */
    private void getDaikai(int count , int page){
        try {
            // Posts p = page, type = the day value and mode = "openRoom", with the auth header and
            // token taken from MyApplication.
            String url = MyApplication.url + "/api/club/gameRecord";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("p", String.valueOf(page))
                    .addParams("type",String.valueOf(count))
                    .addParams("mode","openRoom")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                // On failure the loading indicator and footer go away and row
                                // stays; a failed load-more re-enables paging for the same page.
                                Loading.closeLoading();
                                lvDaikai.removeFooterView(footerView);
                                if (isBottom) {
                                    querying = true;
                                    daikaiCount--;
                                }
                                isBottom = false;
                            }catch (Exception er){
                                er.printStackTrace();
                                isBottom = false;
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                //已切换到别的日期，丢弃这一天的迟到结果
                                if (count != daikaiIndex) {
                                    return;
                                }
                                // Both footers are removed first, so whichever one this response
                                // needs is added back cleanly; removing a footer that is not
                                // attached has no effect.
                                lvDaikai.removeFooterView(footerView);
                                lvDaikai.removeFooterView(footerViewNothing);
                                Gson gson = new Gson();
                                DaiKai daikai = gson.fromJson(response,DaiKai.class);
                                Loading.closeLoading();
                                // An error value of 0 means success; any other value falls to the
                                // branch that only handles an empty list.
                                if (daikai.getError() ==0){
                                    // The three day counts are refreshed from every successful
                                    // response, whichever day is selected.
                                    tvTodayNumber.setText(daikai.getData().getDayCount()+"");
                                    tvYesterdayNumber.setText(daikai.getData().getYesterdayCount()+"");
                                    tvQiantianNumber.setText(daikai.getData().getYesterdayBeforeCount()+"");
                                    if (daikai.getData().getRow().size()>0){
                                        // This is a shared static flag recording whether there are
                                        // records to show.
                                        StatusControl.ISDAIKAIORMIANKA_EXIST = true;
                                        lvDaikai.setVisibility(View.VISIBLE);
                                        llDaiKaiZan.setVisibility(View.GONE);
                                        // Re-enables load-more now that this page has arrived.
                                        querying = true;
                                        if (isBottom){
                                            if (adapter!=null){
                                                // Appends the new page to the end of the existing
                                                // list instead of replacing it.
                                                for (int i = 0;i<daikai.getData().getRow().size();i++){
                                                    row.add(daikai.getData().getRow().get(i));
                                                }
                                                // The list stops auto-scrolling once the page is
                                                // appended.
                                                lvDaikai.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                                                adapter.notifyDataSetChanged();
                                                isBottom = false;
                                            }
                                        }else {
                                            // Replacing path: row becomes the server's list and a
                                            // new adapter wraps it, which also drops any rows
                                            // cleared by a tab switch.
                                            row = daikai.getData().getRow();
                                            adapter = new DaiKaiAdapter(row,MiankaiActivity.this);
                                            lvDaikai.setAdapter(adapter);
                                            adapter.notifyDataSetChanged();
                                            // The next load-more after a fresh page 1 asks for
                                            // page 2.
                                            daikaiCount = 2;
                                        }
                                    }else {
                                        // An empty page with nothing loaded shows the placeholder.
                                        // Otherwise it marks the end of data. Example: 23 rows
                                        // from pages 1 to 3 and an empty page 4 give the end
                                        // footer, and querying stays false until a refresh or tab
                                        // switch.
                                        if (row.size()==0){
                                            isBottom = false;
                                            lvDaikai.setVisibility(View.GONE);
                                            llDaiKaiZan.setVisibility(View.VISIBLE);
                                            StatusControl.ISDAIKAIORMIANKA_EXIST = false;
                                        }else {
                                            StatusControl.ISDAIKAIORMIANKA_EXIST = true;
                                            lvDaikai.addFooterView(footerViewNothing);
                                        }
                                    }
                                }else {
                                    // On a server error, only an empty list changes the view;
                                    // existing rows stay on screen.
                                    if (row.size()==0){
                                        isBottom = false;
                                        lvDaikai.setVisibility(View.GONE);
                                        llDaiKaiZan.setVisibility(View.VISIBLE);
                                        StatusControl.ISDAIKAIORMIANKA_EXIST = false;
                                    }
                                }
                            }catch (Exception e){
                                // A parse failure also clears isBottom, so the next response
                                // replaces rather than appends.
                                isBottom = false;
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            isBottom = false;
        }
    }

    /**
     * 点击某条记录时获取该条记录的详情信息
     * @param scoreId 记录的ID
     */
    private void scoreDetails(int scoreId){
        try {
            // GETs the record's details, with the record id as the last path segment.
            String url = MyApplication.url + "/api/member/recordInfo/" + scoreId;
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", MiankaiActivity.this);
                            }catch (Exception er){
                                er.printStackTrace();
                                Loading.closeLoading();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                ScoreDetails scoreDetails = gson.fromJson(response,ScoreDetails.class);
                                // Error 0 opens the dialog; otherwise the server's msg is shown as
                                // a toast.
                                if (scoreDetails.getError() == 0){
                                    Loading.closeLoading();
                                    daikaiDialog(scoreDetails,scoreId);
                                }else {
                                    Loading.closeLoading();
                                    ToastControll.showToast(scoreDetails.getMsg(), MiankaiActivity.this);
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
     * 代开记录点击每一条时的Dialog
     */
    private void daikaiDialog(final ScoreDetails scoreDetails, final int id){
        try {
            // The progress dialog is shown and then dismissed in the same main-thread pass, once
            // the detail dialog's content is built.
            final Dialog progressDialog = new Dialog(this, R.style.style_dialog);
            View progressView = LayoutInflater.from(this).inflate(R.layout.progress_dialog,
                    null, false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            progressDialog.setContentView(progressView);
            // Dims the content behind the progress dialog to 0.3 of full.
            progressDialog.getWindow().setDimAmount(0.3f);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            final Dialog dialog = new Dialog(this, R.style.style_dialog);
            View view = getLayoutInflater().inflate(R.layout.daikai_dialog, null);
            TextView tvGameName = (TextView) view.findViewById(R.id.tv_daikai_dialog_game_name);
            TextView tvRoomTel = (TextView) view.findViewById(R.id.tv_daikai_dialog_room_id_number);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_daikai_dialog_time);
            ListView lvDialog = (ListView) view.findViewById(R.id.lv_daikai_dialog);
            MyRadioButton rb = (MyRadioButton) view.findViewById(R.id.rb_recharge_wow);
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_daikai_dialog_close);

            dialog.setContentView(view);
            // Unlike the progress dialog, the detail dialog closes on a touch outside it.
            dialog.setCanceledOnTouchOutside(true);
            progressDialog.dismiss();
            dialog.show();

            // The window settings are applied after show, anchoring the dialog to the bottom with
            // the dialogStyle animation.
            Window window = dialog.getWindow();

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);

            // Zero decor padding and MATCH_PARENT width let the dialog span the full screen width,
            // while its height wraps its content.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            tvGameName.setText(scoreDetails.getData().getGame_name() + "");
            tvRoomTel.setText(scoreDetails.getData().getRoom_key() + "");
            // create_time is formatted by ZhanjiAdapter.getTime before display.
            String time = ZhanjiAdapter.getTime(scoreDetails.getData().getCreate_time());
            tvTime.setText(time);
            List<ScoreDetailsDataInfo> dialogList = scoreDetails.getData().getInfo();
            // Each entry of the record's info list becomes one row of the dialog's list.
            DialogAdapter dialogAdapter = new DialogAdapter(this, dialogList);
            lvDialog.setAdapter(dialogAdapter);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Shares the record whose id was captured when the dialog was built; the loading
            // indicator is closed by the image callbacks.
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Loading.showLoading(MiankaiActivity.this);
                        weixinFenxiang(id);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 积分记录利用微信分享
     * 转几秒菊花，然后进入微信
     */
    private void weixinFenxiang(int id){
        try {
            // Fetches the record's image from the same path as the details with "/image" appended,
            // decoded into a Bitmap.
            String url = MyApplication.url + "/api/member/recordInfo/"+id+ "/image";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", MiankaiActivity.this);
                            }catch (Exception er){
                                er.printStackTrace();
                                Loading.closeLoading();
                            }
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            try {
                                // A null bitmap is reported as a network error, the same as a
                                // failed request.
                                if (response != null) {
                                    // Wraps the bitmap in an image message for a chat session
                                    // (WXSceneSession), tagged with transaction "image", and hands
                                    // it to MyApplication.api.
                                    WXImageObject imgObj = new WXImageObject(response);
                                    WXMediaMessage msg = new WXMediaMessage();
                                    msg.mediaObject = imgObj;
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    req.transaction = "image";
                                    MyApplication.api.sendReq(req);
                                    Loading.closeLoading();
                                }else {
                                    Loading.closeLoading();
                                    ToastControll.showToast("网络错误，请重试！", MiankaiActivity.this);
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

    @Override
    protected void onDestroy() {
        // Clearing isOn stops the refresh chain at its next tick, and unregistering pairs with the
        // registration in onCreate.
        daikaiCount = 2;
        isBottom = false;
        isOn = false;
        this.unregisterReceiver(reciver);
        super.onDestroy();
    }
}
