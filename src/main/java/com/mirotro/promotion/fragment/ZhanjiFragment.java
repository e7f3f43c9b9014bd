/*
 * Shows the current game's records for one of three days, as a list the user can page through. It
 * also shows the record count for each day, opens a detail dialog for a tapped record, and can
 * share that record's image to a WeChat chat. Every request flows through init, which fills or
 * extends zhanjiList: onCreateView calls it with (0, 1), each day tab calls it with its day type
 * and page 1, and reaching the list bottom calls it with (index, count++). The fields index,
 * count, querying and isBottom are shared between the tab handlers, the scroll listener and the
 * response callbacks, and together they decide which day is current, which page comes next and
 * whether a load-more may start. A tapped row goes from scoreDetails to ZhanjiDialog, and that
 * dialog's share button calls weixinFenxiang.
 */
package com.mirotro.promotion.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirotro.promotion.R;
import com.mirotro.promotion.adapter.DialogAdapter;
import com.mirotro.promotion.adapter.ZhanjiAdapter;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.score.Score;
import com.mirotro.promotion.entity.score.Zhanji;
import com.mirotro.promotion.entity.scoreDetails.ScoreDetails;
import com.mirotro.promotion.entity.scoreDetails.ScoreDetailsDataInfo;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.mirotro.promotion.view.MyRadioButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The view fields are null until onCreateView runs x.view().inject, so every listener and callback
 * below depends on that injection having happened first.
 */
public class ZhanjiFragment extends Fragment {
    /**
     * Empty-state layout, made visible in place of the list whenever a request leaves zhanjiList
     * with no rows.
     */
    @ViewInject(R.id.ll_zhnji_zanwushuju)
    private LinearLayout llZan;
    @ViewInject(R.id.ll_qiantian)
    private LinearLayout llQiantian;
    @ViewInject(R.id.tv_qiantian)
    private TextView tvQiantian;
    @ViewInject(R.id.tv_qiantian_number)
    private TextView tvQiantianNumber;
    /**
     * Bound to the tommorrow ids but driven by the handler commented as 昨天, which sends day type
     * -1.
     */
    @ViewInject(R.id.ll_tommorrow)
    private LinearLayout llYesterday;
    @ViewInject(R.id.tv_tommorrow)
    private TextView tvYesterday;
    @ViewInject(R.id.tv_tommorrow_number)
    private TextView tvYesterdayNumber;
    @ViewInject(R.id.ll_today)
    private LinearLayout llToday;
    @ViewInject(R.id.tv_today)
    private TextView tvToday;
    @ViewInject(R.id.tv_today_number)
    private TextView tvTodayNumber;
    @ViewInject(R.id.lv_zhanji_list)
    private ListView lvZhanji;

    /**
     * On a fresh load this reference is replaced by the list parsed from the response, and that
     * same object is handed to the adapter. Load-more appends to it, and a tab switch empties it.
     */
    private List<Zhanji> zhanjiList = new ArrayList<>();

    /**
     * Game id, read once in onCreateView and sent as the "id" parameter of every record request.
     */
    private String id;
    /**
     * True only while a load-more request is pending. It decides whether a response is appended or
     * replaces the list, and whether a failure rolls count back.
     */
    private boolean isBottom = false;
    private ZhanjiAdapter zhanjiAdapter;
    /**
     * Next page number for load-more. It starts at 2 because page 1 comes from the initial or tab
     * request, and it is reset to 2 on each tab switch.
     */
    private int count = 2;
    /**
     * Starts false and is set true only by a response that has rows, so no load-more can fire
     * before the first non-empty page arrives.
     */
    private boolean querying = false;//是否在查询，true不在
    /**
     * Day type of the selected tab: 0 for today, -1 for yesterday, -2 for the day before. It is
     * sent again on load-more and used to drop responses for a day no longer selected.
     */
    private int index = 0;//查询今天数据


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zhanji_fragment, null);
        try {
            // The game id has to be read before init, which sends it with the request.
            id = MyApplication.app.getGameId();
            // Injection must come before setListeners, since the listeners are attached to the
            // injected views.
            x.view().inject(this, view);
            setListeners();
            // First load is page 1 of day type 0, which matches the default value of index.
            init(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The parameter count is the day type sent as "type" and shadows the paging field of the same
     * name; page is sent as "p". The response is parsed into Score and drives both the per-day
     * counters and the list.
     */
    private void init(final int count, final int page) {

        try {
            String url = MyApplication.url + "/api/friends/record";
            OkHttpUtils.post().url(url).addHeader(MyApplication.head, MyApplication.token).
                    addParams("id", id).addParams("p", String.valueOf(page)).addParams("type", String.valueOf(count)).build().
                    execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On failure the empty state replaces the list only if nothing is
                            // listed yet; rows already shown stay visible.
                            if (zhanjiList.size() == 0) {
                                lvZhanji.setVisibility(View.GONE);
                                llZan.setVisibility(View.VISIBLE);
                            }
                            //加载更多失败，下次滑到底部重新请求这一页
                            if (isBottom) {
                                querying = true;
                                // Rolls back the field, not the parameter. For example, a
                                // load-more for page 2 left count at 3, so it returns to 2 and the
                                // next bottom scroll asks for page 2 again.
                                ZhanjiFragment.this.count--;
                            }
                            isBottom = false;
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                //已切换到别的日期，丢弃这一天的迟到结果
                                if (count != index) {
                                    return;
                                }
                                Loading.closeLoading();
                                Gson gson = new Gson();
                                Score score = gson.fromJson(response, Score.class);
                                // An error code of 0 means success; 102 and any other code are
                                // handled in the branches below.
                                if (score.getError() == 0) {
                                    //前天、昨天多少赛
                                    tvQiantianNumber.setText(score.getData().getYesterdayBeforeCount() + "");
                                    tvYesterdayNumber.setText(score.getData().getYesterdayCount() + "");
                                    //今天多少赛
                                    tvTodayNumber.setText(score.getData().getDayCount() + "");

                                    if (score.getData().getRow().size() > 0) {
                                        // Reopens the load-more gate that the scroll listener
                                        // closed before sending.
                                        querying = true;
                                        lvZhanji.setVisibility(View.VISIBLE);
                                        llZan.setVisibility(View.GONE);
                                        if (isBottom) {
                                            if (zhanjiAdapter != null) {
                                                // The size is taken before appending so that
                                                // setSelection lands on the first new row. With 10
                                                // rows listed and 10 received, the list scrolls to
                                                // position 10.
                                                int size = zhanjiList.size();
                                                for (int i = 0; i < score.getData().getRow().size(); i++) {
                                                    zhanjiList.add(score.getData().getRow().get(i));
                                                }
                                                zhanjiAdapter.notifyDataSetChanged();
                                                lvZhanji.setSelection(size);
                                                isBottom = false;
                                            }
                                        } else {
                                            // A fresh load takes the parsed list itself and builds
                                            // a new adapter on it, so later appends through
                                            // zhanjiList reach the adapter through
                                            // notifyDataSetChanged.
                                            zhanjiList = score.getData().getRow();
                                            zhanjiAdapter = new ZhanjiAdapter(getActivity(), zhanjiList);
                                            lvZhanji.setAdapter(zhanjiAdapter);
                                        }
                                    } else {
                                        // An empty page leaves querying false, so bottom scrolls
                                        // stop requesting pages until a later response with rows
                                        // opens the gate again.
                                        if (zhanjiList.size() == 0) {
                                            lvZhanji.setVisibility(View.GONE);
                                            llZan.setVisibility(View.VISIBLE);
                                            isBottom = false;
                                        }
                                    }
                                } else if (score.getError() == 102) {
                                    // Code 102 sends the user to log in and closes the hosting
                                    // activity.
                                    TokenExpired.goLogin(getActivity());
                                    isBottom = false;
                                    getActivity().finish();
                                } else {
                                    // Any other error code shows the empty state only when nothing
                                    // is listed.
                                    if (zhanjiList.size() == 0) {
                                        lvZhanji.setVisibility(View.GONE);
                                        llZan.setVisibility(View.VISIBLE);
                                        isBottom = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                isBottom = false;
                            }

                        }
                    });
        } catch (Exception e) {
            // Reached only if building or sending the request throws, so the loading indicator is
            // closed here.
            isBottom = false;
            e.printStackTrace();
            Loading.closeLoading();
        }
    }

    private void setListeners() {
        try {
            lvZhanji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The tapped position is used directly as an index into zhanjiList, the
                        // list the adapter displays.
                        final int scoreId = zhanjiList.get(position).getId();
                        Loading.showLoading(getActivity());
                        scoreDetails(scoreId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //前天
            llQiantian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The state is reset before requesting. isBottom false makes the response
                        // replace the list, count 2 makes the next load-more ask for page 2, and
                        // index is set before init so responses for other days are discarded.
                        isBottom = false;
                        count = 2;
                        index = -2;
                        // The chosen tab gets the checked background and highlight colour, and the
                        // other two are set back to unchecked.
                        llQiantian.setBackgroundResource(R.drawable.ll_daikaijilu_checked);
                        llYesterday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                        llToday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);

                        tvQiantian.setTextColor(getActivity().getResources().getColor(R.color.grand_show_wow_number));
                        tvQiantianNumber.setTextColor(getActivity().getResources().getColor(R.color.grand_show_wow_number));
                        tvYesterday.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvYesterdayNumber.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvToday.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvTodayNumber.setTextColor(getActivity().getResources().getColor(R.color.xian));

                        Loading.showLoading(getActivity());
                        // removeAll with the list itself empties it, so a failed or empty response
                        // for the new day shows the empty state.
                        zhanjiList.removeAll(zhanjiList);
                        init(-2, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //昨天
            llYesterday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        isBottom = false;
                        count = 2;
                        // Same reset as the day-before tab, using day type -1.
                        index = -1;
                        llQiantian.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                        llYesterday.setBackgroundResource(R.drawable.ll_daikaijilu_checked);
                        llToday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);

                        tvQiantian.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvQiantianNumber.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvYesterday.setTextColor(getActivity().getResources().getColor(R.color.grand_show_wow_number));
                        tvYesterdayNumber.setTextColor(getActivity().getResources().getColor(R.color.grand_show_wow_number));
                        tvToday.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvTodayNumber.setTextColor(getActivity().getResources().getColor(R.color.xian));

                        Loading.showLoading(getActivity());
                        zhanjiList.removeAll(zhanjiList);
                        init(-1, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //今天
            llToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        isBottom = false;
                        count = 2;
                        // Same reset again, using day type 0.
                        index = 0;
                        llQiantian.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                        llYesterday.setBackgroundResource(R.drawable.ll_daikaijilu_unchecked);
                        llToday.setBackgroundResource(R.drawable.ll_daikaijilu_checked);

                        tvQiantian.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvQiantianNumber.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvYesterday.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvYesterdayNumber.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvToday.setTextColor(getActivity().getResources().getColor(R.color.grand_show_wow_number));
                        tvTodayNumber.setTextColor(getActivity().getResources().getColor(R.color.grand_show_wow_number));

                        Loading.showLoading(getActivity());
                        zhanjiList.removeAll(zhanjiList);
                        init(0, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Load-more is triggered only when scrolling stops, not while the list is still
            // moving.
            lvZhanji.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    switch (scrollState) {
                        //滚动停止或结束的状态
                        case SCROLL_STATE_IDLE:
                            //当滚动到底部时
                            if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                                // Needs more than five rows and an open gate. With six rows and
                                // the last one visible after scrolling stops, one request is sent,
                                // and further bottom scrolls are ignored until its response sets
                                // querying true again.
                                if (zhanjiList.size() > 5 && querying) {
                                    querying = false;
                                    isBottom = true;
                                    // The post-increment sends the current value and then advances
                                    // it: with count at 2, page 2 is requested and count becomes
                                    // 3.
                                    init(index, count++);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one record's details by id and opens the detail dialog on success; the caller has
     * already shown the loading indicator.
     */
    private void scoreDetails(final int scoreId) {
        try {
            String url = MyApplication.url + "/api/friends/recordInfo/" + scoreId;
            OkHttpUtils.get().url(url).addHeader(MyApplication.head, MyApplication.token).
                    build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        Loading.closeLoading();
                        ToastControll.showToast("网络错误，请重试！", getActivity());
                    } catch (Exception er) {
                        er.printStackTrace();
                        Loading.closeLoading();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Gson gson = new Gson();
                        ScoreDetails scoreDetails = gson.fromJson(response, ScoreDetails.class);
                        if (scoreDetails.getError() == 0) {
                            Loading.closeLoading();
                            // The loading indicator is closed before the dialog is built and
                            // shown.
                            ZhanjiDialog(scoreDetails, scoreId);
                        } else if (scoreDetails.getError() == 102) {
                            // Code 102 triggers the same login redirect and activity finish as in
                            // init.
                            TokenExpired.goLogin(getActivity());
                            getActivity().finish();
                        } else {
                            Loading.closeLoading();
                            // For any other error code the server's own message is shown as a
                            // toast.
                            ToastControll.showToast(scoreDetails.getMsg(), getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Loading.closeLoading();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id parameter is the record id and is kept for the share button.
     */
    private void ZhanjiDialog(ScoreDetails scoreDetails, final int id) {
        try {
            // This progress dialog is shown and then dismissed within the same call, before the
            // detail dialog appears.
            Dialog progressDialog = new Dialog(getActivity(), R.style.style_dialog);
            View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog, null, false);
            // A ColorDrawable built with no arguments has colour 0, which gives the dialog window
            // a transparent background.
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            progressDialog.setContentView(progressView);
            progressDialog.getWindow().setDimAmount(0.3f);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.daikai_dialog, null);
            TextView tvGameName = (TextView) view.findViewById(R.id.tv_daikai_dialog_game_name);
            TextView tvRoomTel = (TextView) view.findViewById(R.id.tv_daikai_dialog_room_id_number);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_daikai_dialog_time);
            ListView lvDialog = (ListView) view.findViewById(R.id.lv_daikai_dialog);
            MyRadioButton rb = (MyRadioButton) view.findViewById(R.id.rb_recharge_wow);
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_daikai_dialog_close);
            dialog.setContentView(view);
            // The detail dialog can also be dismissed by touching outside it, besides using the
            // close icon.
            dialog.setCanceledOnTouchOutside(true);

            progressDialog.dismiss();
            dialog.show();

            // The window is set after show: it is anchored to the bottom, has no decor padding,
            // spans the full width and wraps its height.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            // Appending "" turns each value into text, so a null field would show as "null".
            tvGameName.setText(scoreDetails.getData().getGame_name() + "");
            tvRoomTel.setText(scoreDetails.getData().getRoom_key() + "");
            // The creation time is formatted with the same static helper the list adapter uses.
            String time = ZhanjiAdapter.getTime(scoreDetails.getData().getCreate_time());
            tvTime.setText(time);
            List<ScoreDetailsDataInfo> dialogList = scoreDetails.getData().getInfo();
            DialogAdapter dialogAdapter = new DialogAdapter(getActivity(), dialogList);
            lvDialog.setAdapter(dialogAdapter);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The share button shows loading first; weixinFenxiang closes it on success, on a null
            // bitmap and on a network error.
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Loading.showLoading(getActivity());
                        weixinFenxiang(id);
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
     * Downloads the record's share image as a Bitmap and sends it to WeChat as an image message.
     */
    private void weixinFenxiang(int id) {
        try {
            String url = MyApplication.url + "/api/friends/recordInfo/" + id + "/image";
            OkHttpUtils.get().url(url).addHeader(MyApplication.head, MyApplication.token).
                    build().execute(new BitmapCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        Loading.closeLoading();
                        ToastControll.showToast("网络错误，请重试！", getActivity());
                    } catch (Exception er) {
                        er.printStackTrace();
                        Loading.closeLoading();
                    }
                }

                @Override
                public void onResponse(Bitmap response, int id) {
                    try {
                        // A null bitmap is treated like a network error and produces the same
                        // toast.
                        if (response != null) {
                            // The WeChat API object is created and registered again on every share
                            // and stored in MyApplication.api.
                            MyApplication.api = WXAPIFactory.createWXAPI(MyApplication.getApp(), "YOUR_WECHAT_APP_ID", true);

                            //将该app注册到微信
                            MyApplication.api.registerApp("YOUR_WECHAT_APP_ID");

                            WXImageObject imgObj = new WXImageObject(response);//,response是Bitmap格式

                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;

                            //无论分享是什么都需要新建一个Req对象，其包含一些属性配置。
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = msg;
                            // WXSceneSession sends the image to a chat with a contact rather than
                            // posting it publicly.
                            req.scene = SendMessageToWX.Req.WXSceneSession;//分享给好友会话
                            // The transaction string is returned in WeChat's response and lets
                            // that response be matched to this request.
                            req.transaction = "image";

                            //向微信发送分享请求，
                            MyApplication.api.sendReq(req);

                            Loading.closeLoading();
                        } else {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", getActivity());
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
     * Resets the paging state so that a recreated view starts with the gate closed and page 2 as
     * the next page.
     */
    @Override
    public void onDestroy() {
        isBottom = false;
        querying = false;
        count = 2;
        super.onDestroy();
    }
}
