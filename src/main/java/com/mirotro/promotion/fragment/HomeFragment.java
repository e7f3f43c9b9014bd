package com.mirotro.promotion.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.mirotro.h5pay.H5Api;
import com.mirotro.promotion.R;
import com.mirotro.promotion.activity.AnnountcementActivity;
import com.mirotro.promotion.activity.DaikaiActivity;
import com.mirotro.promotion.activity.FillInformationAvtivity;
import com.mirotro.promotion.activity.LoginActivity;
import com.mirotro.promotion.activity.MainActivity;
import com.mirotro.promotion.activity.PersonalInfoActivity;
import com.mirotro.promotion.activity.WowQueryActivity;
import com.mirotro.promotion.activity.ZichongActivity;
import com.mirotro.promotion.adapter.HomeAnnouncementAdapter;
import com.mirotro.promotion.adapter.IntergrationAdapter;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.apply.Apply;
import com.mirotro.promotion.entity.homeInit.HomeInit;
import com.mirotro.promotion.entity.homeStatistics.HomeStatistics;
import com.mirotro.promotion.entity.inWow.InWow;
import com.mirotro.promotion.entity.intergration.Intergration;
import com.mirotro.promotion.entity.officaial.Announcement;
import com.mirotro.promotion.entity.officaial.AnnouncementDataRow;
import com.mirotro.promotion.entity.playerRecharge.PlayerRecharge;
import com.mirotro.promotion.entity.update.Update;
import com.mirotro.promotion.entity.wechatpay.WeChatResult;
import com.mirotro.promotion.entity.wechatpay.WeChatResultExt;
import com.mirotro.promotion.entity.wowQuery.WowQuery;
import com.mirotro.promotion.util.GetIntent;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.SystemUtil;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.mirotro.promotion.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeFragment extends Fragment implements com.mirotro.h5pay.Callback {
    @ViewInject(R.id.ll_statistics_all)
    private LinearLayout llStatisticsAll;
    @ViewInject(R.id.ll_all)
    private LinearLayout llAll;
    @ViewInject(R.id.tv_situation_statistics)
    private TextView tvStatistics;
    /**
     * Bound to the tv_day view, but its text comes from the server: homeStatistics writes
     * open_room_name here, and the two fields below receive that section's unstart and wait
     * counts.
     */
    @ViewInject(R.id.tv_day)
    private TextView tvDaikaiTitle;
    @ViewInject(R.id.tv_day_daikai_content)
    private TextView tvDaikaiUnstart;
    @ViewInject(R.id.tv_day_recharge_wow_content)
    private TextView tvDaikaiStart;
    /**
     * Bound to tv_week; homeStatistics writes auto_sale_name here, and the two fields below
     * receive the auto-sale unstart and wait counts.
     */
    @ViewInject(R.id.tv_week)
    private TextView tvCreatRoomTitle;
    @ViewInject(R.id.tv_week_daikai_content)
    private TextView tvCreatRoomUnstart;
    @ViewInject(R.id.tv_week_recharge_wow_content)
    private TextView tvCreatRoomStart;
    //房卡数量
    @ViewInject(R.id.tv_stock_number)
    private TextView tvRepertory;
    //代理id
    @ViewInject(R.id.tv_prometer_id_number)
    private TextView tvPrometerId;
    //元宝数量
    @ViewInject(R.id.tv_yuanbao_number)
    private TextView tvIngot;
    /**
     * Shows saleCount from HomeInit; it is set in every unlocked and locked branch of homeInit.
     */
    @ViewInject(R.id.tv_grand_show_wow_number)
    private TextView tvSaleCount;
    /**
     * Filled with HTML red counts only when no award is pending; getLingqu also rewrites it after
     * a successful claim.
     */
    @ViewInject(R.id.tv_month_in_wow)
    private TextView tvMonthBuyCount;
    @ViewInject(R.id.tv_month_more_in_wow)
    private TextView tvNextTargetBuyCount;
    //领取奖励的数量
    @ViewInject(R.id.tv_lingqu_jiangli)
    private TextView tvLing;
    /**
     * llNoLing and llLing are kept mutually exclusive: llLing, the claim row, when award > 0, and
     * llNoLing, the monthly progress, otherwise. getLingqu switches back to llNoLing after a
     * claim.
     */
    @ViewInject(R.id.ll_no_lingqu)
    private LinearLayout llNoLing;
    @ViewInject(R.id.ll_lingqujiangli)
    private LinearLayout llLing;
    @ViewInject(R.id.iv_home_head)
    private CircleImageView ivHead;
    /**
     * Shown, with the red arrow image, only while an award is pending; hidden when award is 0 and
     * after a claim.
     */
    @ViewInject(R.id.rl_right_jiantou)
    private RelativeLayout rlArrowRight;
    @ViewInject(R.id.iv_right_jiantou)
    private ImageView ivArrowRight;
    //俱乐部布局
    @ViewInject(R.id.ll_bottom)
    private LinearLayout llBottom;
    //锁
    @ViewInject(R.id.ll_suo)
    private LinearLayout llSuo;
    //空的
    @ViewInject(R.id.ll_kong)
    private LinearLayout llKong;
    //公告布局
    @ViewInject(R.id.ll_ann)
    private LinearLayout llAnn;
    //公告文字
    @ViewInject(R.id.tv_ann)
    private TextView tvAnn;
    //代开房间
    @ViewInject(R.id.ll_daikai_room)
    private LinearLayout llDaikaiRoom;
    //免开纪录和自充
    @ViewInject(R.id.ll_daikai_and_miankai)
    private LinearLayout llDiakaiAndMiankai;
    //免开纪录
    @ViewInject(R.id.ll_miankai_jilu)
    private LinearLayout llMiankaiJilu;
    /**
     * llListview and llZan swap: the list when the announcement broadcast carries rows, the
     * empty-state layout otherwise.
     */
    @ViewInject(R.id.ll_listview)
    private LinearLayout llListview;
    @ViewInject(R.id.ll_zanwushuju)
    private LinearLayout llZan;
    @ViewInject(R.id.lv_ann)
    private ListView lvAnn;
    /**
     * Replaced by the receiver with the very list object that holds ann's rows, so the item click
     * can index either one by the same position. It stays empty until the first HOMEREFRESHANN
     * broadcast.
     */
    private List<AnnouncementDataRow> annList = new ArrayList<>();
    /**
     * Created anew for each announcement broadcast; the item click calls notifyDataSetChanged on
     * it after marking a row read.
     */
    private HomeAnnouncementAdapter adapter;
    //send 齿轮
    @ViewInject(R.id.iv_tip)
    private ImageView ivTip;
    /**
     * Last parsed /api/user response, stored before its error code is checked. It is null until
     * the first response and is read by downloadAvatar, getLingqu and the avatar click.
     */
    private HomeInit homeinit;

    //wow查询
    @ViewInject(R.id.ll_jilu_query)
    private LinearLayout llQuery;
    @ViewInject(R.id.ll_player_recharge_wow)
    private LinearLayout llPlayerRechargeWow;
    //元宝升级
    @ViewInject(R.id.ll_ingot)
    private LinearLayout llIngot;
    //help
    @ViewInject(R.id.ll_help)
    private LinearLayout llHelp;
    //in wow
    @ViewInject(R.id.ll_in_wow)
    private LinearLayout llInwow;
    /**
     * Receiver for the refresh broadcasts; onCreateView unregisters any earlier instance before
     * registering a new one, and onDestroy unregisters it.
     */
    private MyReciver myReciver;
    //下载
    private File file;
    /**
     * Last avatar bitmap from downloadAvatar, returned by getHead; null until that download
     * succeeds.
     */
    private Bitmap bitmap;
    /**
     * Built with the looper of the thread that constructs the fragment, so getResult can post
     * payment results from the h5pay library and the toast and Loading work below run on that
     * looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what picks the branch; each branch closes Loading so the spinner opened before a
            // payment request goes away whatever the outcome.
            switch (msg.what) {
                // HTTPSUCCESS carries a JSON string; status 0 means the server returned WeChat
                // prepay fields under ext, which are copied into a PayReq and sent through the
                // shared api object.
                case StatusControl.HTTPSUCCESS:
                    try {
                        String result = (String) msg.obj;
                        JSONObject json = new JSONObject(result);
                        // A missing status key or any non-zero status counts as failure and shows
                        // the busy toast.
                        if (json.has("status") && json.getInt("status") == 0) {
                            Gson gson = new Gson();
                            WeChatResult weChatResult = gson.fromJson(result, WeChatResult.class);
                            WeChatResultExt ext = weChatResult.getExt();
                            // Each PayReq field comes from the ext field of the same meaning, with
                            // packageValue taken from getPackageStr and timeStamp from
                            // getTimestamp; extData is a fixed string.
                            PayReq req = new PayReq();
                            req.appId = ext.getAppid();
                            req.partnerId = ext.getPartnerid();
                            req.prepayId = ext.getPrepayid();
                            req.nonceStr = ext.getNoncestr();
                            req.timeStamp = ext.getTimestamp();
                            req.packageValue = ext.getPackageStr();
                            req.sign = ext.getSign();
                            req.extData = "app data"; // optional
                            // The app id is registered on the shared api object before sendReq, so
                            // the request goes out under that registration.
                            MyApplication.api.registerApp("YOUR_WECHAT_APP_ID");
                            MyApplication.api.sendReq(req);
                            Loading.closeLoading();
                        } else {
                            Loading.closeLoading();
                            ToastControll.showToast("网络繁忙，请重试！", getActivity());
                        }
                    } catch (Exception e) {
                        // Any parse error, such as a body that is not JSON or a missing ext
                        // object, ends here the same way as a non-zero status.
                        e.printStackTrace();
                        Loading.closeLoading();
                        ToastControll.showToast("网络繁忙，请重试！", getActivity());
                    }
                    break;
                // HTTPFAIL carries no payload; only the generic busy toast is shown.
                case StatusControl.HTTPFAIL:
                    Loading.closeLoading();
                    ToastControll.showToast("网络繁忙，请重试！", getActivity());
                    break;
                // H5PAYERROR is the code getResult sends; msg.obj is the library's result text,
                // shown as is.
                case StatusControl.H5PAYERROR:
                    String error = (String) msg.obj;
                    ToastControll.showToast(error, getActivity());
                    Loading.closeLoading();
                    break;
            }
        }
    };
    /**
     * True until the first onResume has passed, so the first resume after creation skips the
     * refresh; onDestroy sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Click counter shared by the statistics title and the announcement title; setListeners
     * explains how the fifth click opens phoneInfoDialog.
     */
    private int num = 1;
    /**
     * Holds only the game-ID binding dialog. While it is non-null, setGameIdDialog builds no
     * second one and onResume skips its refresh; setGameId's success path sets it back to null.
     */
    private Dialog dialog = null;
    //60s
    private int count = 60;
    //升级版本
    private String version;
    /**
     * Announcement from the last HOMEREFRESHANN broadcast; the list's item click reads its rows by
     * position.
     */
    private Announcement ann;

    /**
     * Inflates the home layout, binds the view fields, runs init() and then setListeners(), and
     * registers MyReciver for the seven refresh actions. The returned view is used even if any of
     * these steps fails.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's layout_ attributes are not turned into
        // layout params at this point; the fragment manager attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_home, null);
        try {
            //绑定xutils
            x.view().inject(this, view);
            // init() and setListeners() dereference the bound view fields, so they must run only
            // after the injection line above.
            init();
            setListeners();
            //注册广播
            if (myReciver != null) {
                // Covers a view that is created again while the fragment instance survives: the
                // old receiver is unregistered first so only one stays active.
                getActivity().unregisterReceiver(myReciver);
            }
            myReciver = new MyReciver();
            // The seven actions added here match the cases in MyReciver's switch; a new action
            // needs both an addAction here and a case there.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PAYSUCCESS");
            intentFilter.addAction("RECHARGESUCEESS");
            intentFilter.addAction("NETWORK");
            intentFilter.addAction("FLUSHUSER");
            intentFilter.addAction("DAIKAITIP");
            intentFilter.addAction("RefreshUserStatistics");
            intentFilter.addAction("HOMEREFRESHANN");
            // Registered on the hosting activity, so the receiver lives until onDestroy, not
            // merely as long as this view.
            getActivity().registerReceiver(myReciver, intentFilter);
        } catch (Exception e) {
            // A failure anywhere above, including inside init or setListeners, is only logged, and
            // the partly set-up view is still returned.
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Asks /api/version for the current release, sending the locally stored version; init calls it
     * only when StatusControl.ISTEST is false.
     */
    private void update() {
        try {
            String url = MyApplication.url + "/api/version";
            // Besides the token header this request also sends the user-agent header; it is the
            // only request in this class that does.
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addHeader(MyApplication.userAgent, MyApplication.userAgentContent)
                    .addParams("version", version)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                ToastControll.showToast("网络错误，请重试！", getActivity());
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                final Update update = gson.fromJson(response, Update.class);
                                // On error 0 the server's path and ip are first broadcast as
                                // GETWEBSOCKET for another component, and only then are the
                                // versions compared.
                                if (update.getError() == 0) {
                                    Intent intent = new Intent();
                                    // The broadcast goes out on every successful check, whether or
                                    // not an update is needed.
                                    intent.setAction("GETWEBSOCKET");
                                    intent.putExtra("path", update.getPath());
                                    intent.putExtra("ip", update.getIp());
                                    getActivity().sendBroadcast(intent);
                                    String ver = update.getVersion();
                                    // Plain string inequality: any difference, older or newer,
                                    // opens the update dialog, while equal strings show nothing. A
                                    // null version from the server throws and is only logged.
                                    if (!ver.equals(version)) {
                                        //服务器版本与本地不一致,提示用户进行更新
                                        Loading.closeLoading();
                                        updateDialog(update);
                                    }
                                } else {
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

    //提示更新的dialog
    private void updateDialog(final Update update) {
        // Shows a dialog comparing the local and server versions and drives a two-state button:
        // '立即更新' downloads the APK with a live progress bar, and '立即安装' opens the system installer
        // on the downloaded file. The button's own text is the state, so the literal strings set
        // below and the check in the click handler must stay identical.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.version_dialog, null);
            // 版本号
            TextView tvThisVersion = (TextView) view.findViewById(R.id.tv_this_version_number);
            TextView tvLastVersion = (TextView) view.findViewById(R.id.tv_last_new_version_number);
            final TextView tvProgress = (TextView) view.findViewById(R.id.tv_progress);
            // 更新内容
            EditText etContent = (EditText) view.findViewById(R.id.et_update_content);
            final Button btCommit = (Button) view.findViewById(R.id.bt_commit);
            final LinearLayout llBar = (LinearLayout) view.findViewById(R.id.ll_progress);
            final TextView tvSize = (TextView) view.findViewById(R.id.tv_size);
            final SeekBar sb = (SeekBar) view.findViewById(R.id.seekBar);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(false);
            // Neither outside touches nor the back key close it, and no dismiss call exists here,
            // so the dialog stays until the installer takes over the screen.
            dialog.setCancelable(false);
            dialog.show();
            tvThisVersion.setText(version);
            tvLastVersion.setText(update.getVersion());
            String content = update.getDescription();
            // The server description holds literal backslash-n pairs; they become real line
            // breaks, e.g. 'Fix A' backslash-n 'Fix B' shows on two lines.
            content = content.replace("\\n", "\n");
            final String url = update.getUrl();
            final String size = update.getSize();
            etContent.setText(content);
            btCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // '立即安装' is set only after a download passed the signature check, so file
                        // has been assigned when this branch runs.
                        if (btCommit.getText().toString().equals("立即安装")) {
                            // The file is checked again before each install attempt; if it no
                            // longer matches this app's package and signatures it is deleted and
                            // the button goes back to the download label. If the file no longer
                            // exists nothing happens.
                            if (file.exists() && !isSignedLikeThisApp(file)) {
                                file.delete();
                                ToastControll.showToast("安装包校验失败，请重新下载", getActivity());
                                btCommit.setText("立即更新");
                            } else if (file.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.mirotro.promotion.fileprovider", file);
                                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                } else {
                                    // Below 7.0 the plain file Uri is used, and NEW_TASK is added
                                    // for the installer activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                }
                                getActivity().startActivity(intent);
                            }
                        } else {
                            // Without storage write permission this click only requests the three
                            // permissions; the download starts on a later click once they are
                            // granted.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 0);
                            } else {
                                // Resets the progress area and disables the button, so a second
                                // tap cannot start a parallel download while this one runs.
                                llBar.setVisibility(View.VISIBLE);
                                tvSize.setText("本次更新：0MB / " + size);
                                sb.setProgress(0);
                                btCommit.setText("正在更新");
                                btCommit.setEnabled(false);
                                tvProgress.setText("0%");
                                // The download is attempted only when external storage is mounted;
                                // otherwise only a toast is shown.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    // The APK is written as weile-promotion.apk in a Promotion
                                    // folder under the external storage root; the callback below
                                    // reports progress, the finished file or the error.
                                    OkHttpUtils.get().url(url)
                                            .build().execute(new FileCallBack(Environment.getExternalStorageDirectory() + "/Promotion", "weile-promotion.apk") {

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // Messages containing 'such' or 'denied', the wording
                                            // of missing-path and permission errors from the file
                                            // system, open the settings prompt; other messages and
                                            // empty ones give the network toast. In every error
                                            // case the button is re-enabled with the download
                                            // label.
                                            if (!TextUtils.isEmpty(e.getMessage())) {
                                                if (e.getMessage().contains("such") || e.getMessage().contains("denied")) {
                                                    settingDialog();
                                                } else {
                                                    ToastControll.showToast("网络错误，请重试！", getActivity());
                                                }
                                                btCommit.setEnabled(true);
                                                btCommit.setText("立即更新");
                                            } else {
                                                ToastControll.showToast("网络错误，请重试！", getActivity());
                                                btCommit.setEnabled(true);
                                                btCommit.setText("立即更新");
                                            }
                                        }

                                        @Override
                                        public void onResponse(File response, int id) {
                                            // Kept in the field so the '立即安装' branch can reopen
                                            // the installer on the same file later.
                                            file = response;
                                            // The downloaded archive must carry the same package
                                            // name and the same signatures as the installed app;
                                            // otherwise it is deleted and the user has to download
                                            // again.
                                            if (!isSignedLikeThisApp(file)) {
                                                file.delete();
                                                ToastControll.showToast("安装包校验失败，请重新下载", getActivity());
                                                btCommit.setEnabled(true);
                                                btCommit.setText("立即更新");
                                                return;
                                            }
                                            // On success the size text and percentage are forced
                                            // to the full values, the installer opens at once, and
                                            // the button switches to '立即安装' so the user can retry
                                            // the install without downloading again.
                                            tvSize.setText("本次更新：" + size + " / " + size);
                                            tvProgress.setText("100%");
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.mirotro.promotion.fileprovider", file);
                                                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                            } else {
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                            }
                                            getActivity().startActivity(intent);
                                            btCommit.setEnabled(true);
                                            btCommit.setText("立即安装");
                                        }

                                        @Override
                                        public void inProgress(float progress, long total, int id) {
                                            // progress is a fraction from 0 to 1, scaled to the
                                            // bar's 0 to 100 range; e.g. 0.37 sets position 37 and
                                            // the label '37%'.
                                            sb.setProgress((int) (progress * 100));
                                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                                            // size must end in a two-character unit such as 'MB';
                                            // the number before it is scaled by progress. Example:
                                            // size '20MB' and progress 0.25 give 20 × 0.25 = 5.0,
                                            // shown as '本次更新：5.00MB / 20MB'.
                                            double sizeDouble = Double.valueOf(size.substring(0, size.length() - 2)) * progress;
                                            tvSize.setText("本次更新：" + decimalFormat.format(sizeDouble) + "MB / " + size);
                                            tvProgress.setText((int) (progress * 100) + "%");
                                        }
                                    });
                                } else {
                                    ToastControll.showToast("sdcard不可用", getActivity());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returning true consumes every touch, so the seek bar shows progress but cannot be
            // dragged.
            sb.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //安装包须与当前应用包名和签名一致
    private boolean isSignedLikeThisApp(File apk) {
        // Reads the APK's package name and signatures without installing it and compares them with
        // the running app's. Returns false when the archive cannot be parsed, has no signatures,
        // or anything throws, and true only when the package names are equal and the signature
        // arrays match.
        try {
            PackageManager pm = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order with Signature.equals, so a
            // reordered, missing or extra signature counts as a mismatch.
            return packageName.equals(archive.packageName) && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //跳转设置界面
    private void settingDialog() {
        // Offers a jump to this app's system detail settings, used after a download failed on a
        // file or permission error; the intent comes from GetIntent.getAppDetailSettingIntent and
        // the dialog closes once it is started.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.setting_dialog, null);
            //跳去设置
            Button btYes = (Button) view.findViewById(R.id.bt_delete_yes);
            //取消
            Button btCancel = (Button) view.findViewById(R.id.bt_delete_cancel);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            //点击去设置
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = GetIntent.getAppDetailSettingIntent(getActivity());
                        startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //取消
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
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

    //初始化一些控件
    private void init() {
        // Runs once from onCreateView: it starts the wow query and, outside test builds, the
        // version check, then shows or hides sections according to StatusControl flags. It does
        // not load the user summary; that comes from later resumes and from the receiver.
        try {
            //wow查询
            getWowQuery();
            //升级版本
            if (!StatusControl.ISTEST) {
                // Local version read from the 'version' preferences file, with '1.1.2' used when
                // nothing is stored; update() sends it and compares the server's answer against
                // it.
                version = getActivity().getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", "1.1.2");
                update();
            }
            // When neither the open-room nor the auto-sale entry is enabled, their shared row is
            // hidden and llAll gets weight 1.9 with 30-pixel side padding; the club row then
            // follows StatusControl.showClub.
            if (!(StatusControl.agentDisplayOpenRoom) && !(StatusControl.agentDisplayAutoSale)) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.9f);
                llAll.setPadding(30, 0, 30, 0);
                llAll.setLayoutParams(llp);
                llDiakaiAndMiankai.setVisibility(View.GONE);
                if (StatusControl.showClub) {
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            } else {
                // With at least one entry enabled, a disabled open-room entry is GONE and llKong
                // fills its slot, while a disabled auto-sale entry is only INVISIBLE, so its space
                // is kept.
                if (!StatusControl.agentDisplayOpenRoom) {
                    llDaikaiRoom.setVisibility(View.GONE);
                    llKong.setVisibility(View.VISIBLE);
                }
                if (!StatusControl.agentDisplayAutoSale) {
                    llMiankaiJilu.setVisibility(View.INVISIBLE);
                }
            }
            // showClub picks between the statistics block and the announcement block, so after
            // this step exactly one of them is visible; without the club the announcement area
            // gets weight 4.3.
            if (StatusControl.showClub) {
                llStatisticsAll.setVisibility(View.VISIBLE);
                llAnn.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 4.3f);
                llAll.setPadding(30, 0, 30, 0);
                llStatisticsAll.setVisibility(View.GONE);
                llAnn.setLayoutParams(llp);
                llAnn.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the card-record query address and caches the parsed WowQuery in MyApplication for
     * the llQuery click; failures are silent and leave whatever was cached before.
     */
    private void getWowQuery() {
        String url = MyApplication.url + "/api/card-record-addr";
        OkHttpUtils.get()
                .url(url)
                .addHeader(MyApplication.head, MyApplication.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            WowQuery wowQuery = gson.fromJson(response, WowQuery.class);
                            // The whole parsed object is cached, error code included; the click
                            // handler decides from that code.
                            MyApplication.getApp().setWowQuery(wowQuery);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //首页的界面
    private void homeInit() {
        // Reloads the account summary from /api/user and dispatches on its error code: some codes
        // send the user to login or another screen and finish the activity, while the others set
        // the lock state, the certification and apply flags and the stock, ID, sales and coin
        // figures, and then fetch the avatar. Called from onResume, the receiver, and after a
        // certification, a claim or a sale.
        try {
            String url = MyApplication.url + "/api/user";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("数据同步失败", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    Gson gson = new Gson();
                                    // Parsed and cached in both the field and MyApplication before
                                    // the code is checked, so even an error response replaces the
                                    // cached copy.
                                    homeinit = gson.fromJson(response, HomeInit.class);
                                    MyApplication.getApp().setHomeInit(homeinit);
                                    // Codes 101, 102, 1 and 109 all end in TokenExpired.goLogin
                                    // and finishing the activity; 101, 1 and 109 also show a
                                    // toast, and 101 sets certification to true first.
                                    if (homeinit.getError() == 101) {
                                        StatusControl.certification = true;
                                        ToastControll.showToast("获取用户信息失败", getActivity());
                                        TokenExpired.goLogin(getActivity());
                                        getActivity().finish();
                                    } else if (homeinit.getError() == 102) {
                                        TokenExpired.goLogin(getActivity());
                                        getActivity().finish();
                                    } else if (homeinit.getError() == 104) {
                                        // Code 104 shows a toast, opens LoginActivity directly
                                        // with a token extra and finishes the current activity.
                                        ToastControll.showToast("账号已被查封，无法登陆", getActivity());
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("token", "失效");
                                        startActivity(intent);
                                        getActivity().finish();
                                    } else if (homeinit.getError() == 105) {
                                        // Code 105 unlocks the screen (llSuo hidden, llInwow
                                        // enabled, isApply and certification true) and is the only
                                        // code that also calls setGameIdDialog.
                                        llSuo.setVisibility(View.GONE);
                                        StatusControl.isApply = true;
                                        llInwow.setEnabled(true);
                                        StatusControl.certification = true;
                                        // The same award split appears in the 105, 106, 0, 107 and
                                        // 108 branches: award > 0 shows the claim row and red
                                        // arrow and leaves the month texts unchanged, otherwise
                                        // the month texts are rebuilt as HTML.
                                        if (homeinit.getHomeInitData().getAward() > 0) {
                                            llLing.setVisibility(View.VISIBLE);
                                            llNoLing.setVisibility(View.GONE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            rlArrowRight.setVisibility(View.VISIBLE);
                                            ivArrowRight.setImageResource(R.mipmap.arrow_right_red);
                                        } else {
                                            llLing.setVisibility(View.GONE);
                                            llNoLing.setVisibility(View.VISIBLE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            // Example: monthBuyCount 30 gives '本月已进卡<font
                                            // color='red'>30</font>张', which Html.fromHtml renders
                                            // with 30 in red.
                                            String monthBuyCount = "本月已进卡<font color='red'>" + homeinit.getHomeInitData().getMonthBuyCount() + "</font>张";
                                            tvMonthBuyCount.setText(Html.fromHtml(monthBuyCount));
                                            // Built from nextTargetBuyCount and nextAward; e.g. 20
                                            // and 5 read '本月再进20张，可获赠5张' with both numbers in red.
                                            String nextTargetBuyCount = "本月再进<font color='red'>" + homeinit.getHomeInitData().getNextTargetBuyCount()
                                                    + "</font>张，可获赠<font color='red'>" + homeinit.getHomeInitData().getNextAward()
                                                    + "</font>张";
                                            tvNextTargetBuyCount.setText(Html.fromHtml(nextTargetBuyCount));
                                            rlArrowRight.setVisibility(View.GONE);
                                        }
                                        downloadAvatar();
                                        setGameIdDialog();
                                    } else if (homeinit.getError() == 106) {
                                        // Code 106 locks the card-buying entry: llInwow is
                                        // disabled, isApply is false, and llSuo is shown over it;
                                        // certification is still set to true.
                                        llInwow.setEnabled(false);
                                        StatusControl.certification = true;
                                        StatusControl.isApply = false;
                                        llSuo.setVisibility(View.VISIBLE);
                                        // Background alpha 100 of 255 leaves the overlay about 39%
                                        // opaque; llSuo needs a background in the layout, or this
                                        // line throws and the remaining updates are skipped.
                                        llSuo.getBackground().setAlpha(100);
                                        if (homeinit.getHomeInitData().getAward() > 0) {
                                            llLing.setVisibility(View.VISIBLE);
                                            llNoLing.setVisibility(View.GONE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            rlArrowRight.setVisibility(View.VISIBLE);
                                            ivArrowRight.setImageResource(R.mipmap.arrow_right_red);
                                        } else {
                                            llLing.setVisibility(View.GONE);
                                            llNoLing.setVisibility(View.VISIBLE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            String monthBuyCount = "本月已进卡<font color='red'>" + homeinit.getHomeInitData().getMonthBuyCount() + "</font>张";
                                            tvMonthBuyCount.setText(Html.fromHtml(monthBuyCount));
                                            String nextTargetBuyCount = "本月再进<font color='red'>" + homeinit.getHomeInitData().getNextTargetBuyCount()
                                                    + "</font>张，可获赠<font color='red'>" + homeinit.getHomeInitData().getNextAward()
                                                    + "</font>张";
                                            tvNextTargetBuyCount.setText(Html.fromHtml(nextTargetBuyCount));
                                            rlArrowRight.setVisibility(View.GONE);
                                        }
                                        downloadAvatar();
                                    } else if (homeinit.getError() == 1) {
                                        // Code 1 shows a re-login toast, then leaves through
                                        // TokenExpired.goLogin like 102.
                                        ToastControll.showToast("数据异常，请重新登陆", getActivity());
                                        TokenExpired.goLogin(getActivity());
                                        getActivity().finish();
                                    } else if (homeinit.getError() == 0) {
                                        // Code 0 unlocks exactly like 105, but without opening the
                                        // game-ID dialog.
                                        llInwow.setEnabled(true);
                                        StatusControl.certification = true;
                                        llSuo.setVisibility(View.GONE);
                                        StatusControl.isApply = true;
                                        if (homeinit.getHomeInitData().getAward() > 0) {
                                            llLing.setVisibility(View.VISIBLE);
                                            llNoLing.setVisibility(View.GONE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            rlArrowRight.setVisibility(View.VISIBLE);
                                            ivArrowRight.setImageResource(R.mipmap.arrow_right_red);
                                        } else {
                                            llLing.setVisibility(View.GONE);
                                            llNoLing.setVisibility(View.VISIBLE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            String monthBuyCount = "本月已进卡<font color='red'>" + homeinit.getHomeInitData().getMonthBuyCount() + "</font>张";
                                            tvMonthBuyCount.setText(Html.fromHtml(monthBuyCount));
                                            String nextTargetBuyCount = "本月再进<font color='red'>" + homeinit.getHomeInitData().getNextTargetBuyCount()
                                                    + "</font>张，可获赠<font color='red'>" + homeinit.getHomeInitData().getNextAward()
                                                    + "</font>张";
                                            tvNextTargetBuyCount.setText(Html.fromHtml(nextTargetBuyCount));
                                            rlArrowRight.setVisibility(View.GONE);
                                        }
                                        downloadAvatar();
                                    } else if (homeinit.getError() == 107) {
                                        // Code 107 takes the same locked path as 106.
                                        llInwow.setEnabled(false);
                                        StatusControl.certification = true;
                                        StatusControl.isApply = false;
                                        llSuo.setVisibility(View.VISIBLE);
                                        llSuo.getBackground().setAlpha(100);
                                        if (homeinit.getHomeInitData().getAward() > 0) {
                                            llLing.setVisibility(View.VISIBLE);
                                            llNoLing.setVisibility(View.GONE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            rlArrowRight.setVisibility(View.VISIBLE);
                                            ivArrowRight.setImageResource(R.mipmap.arrow_right_red);
                                        } else {
                                            llLing.setVisibility(View.GONE);
                                            llNoLing.setVisibility(View.VISIBLE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            String monthBuyCount = "本月已进卡<font color='red'>" + homeinit.getHomeInitData().getMonthBuyCount() + "</font>张";
                                            tvMonthBuyCount.setText(Html.fromHtml(monthBuyCount));
                                            String nextTargetBuyCount = "本月再进<font color='red'>" + homeinit.getHomeInitData().getNextTargetBuyCount()
                                                    + "</font>张，可获赠<font color='red'>" + homeinit.getHomeInitData().getNextAward()
                                                    + "</font>张";
                                            tvNextTargetBuyCount.setText(Html.fromHtml(nextTargetBuyCount));
                                            rlArrowRight.setVisibility(View.GONE);
                                        }
                                        downloadAvatar();
                                    } else if (homeinit.getError() == 111) {
                                        // Code 111 opens LoginActivity with a 'lao' extra and
                                        // finishes the activity, with no toast and no token
                                        // handling.
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        intent.putExtra("lao", "lao");
                                        getActivity().startActivity(intent);
                                        getActivity().finish();
                                    } else if (homeinit.getError() == 110) {
                                        // Code 110 sends the user to FillInformationAvtivity and
                                        // finishes the activity.
                                        Intent intent = new Intent(getActivity(), FillInformationAvtivity.class);
                                        getActivity().startActivity(intent);
                                        getActivity().finish();
                                    } else if (homeinit.getError() == 109) {
                                        // Code 109 shows a system-error toast before the same
                                        // login path.
                                        ToastControll.showToast("系统异常，请重新登录", getActivity());
                                        TokenExpired.goLogin(getActivity());
                                        getActivity().finish();
                                    } else if (homeinit.getError() == 108) {
                                        // Code 108 unlocks but sets certification to false, so the
                                        // next tap on llInwow opens certificationDialog instead of
                                        // loading the card offer.
                                        llSuo.setVisibility(View.GONE);
                                        StatusControl.isApply = true;
                                        StatusControl.certification = false;
                                        llInwow.setEnabled(true);
                                        if (homeinit.getHomeInitData().getAward() > 0) {
                                            llLing.setVisibility(View.VISIBLE);
                                            llNoLing.setVisibility(View.GONE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            rlArrowRight.setVisibility(View.VISIBLE);
                                            ivArrowRight.setImageResource(R.mipmap.arrow_right_red);
                                        } else {
                                            llLing.setVisibility(View.GONE);
                                            llNoLing.setVisibility(View.VISIBLE);
                                            tvPrometerId.setText("" + homeinit.getHomeInitData().getId());
                                            tvRepertory.setText("" + homeinit.getHomeInitData().getRepertory());
                                            tvSaleCount.setText("" + homeinit.getHomeInitData().getSaleCount());
                                            tvIngot.setText("" + homeinit.getHomeInitData().getIngot());
                                            String monthBuyCount = "本月已进卡<font color='red'>" + homeinit.getHomeInitData().getMonthBuyCount() + "</font>张";
                                            tvMonthBuyCount.setText(Html.fromHtml(monthBuyCount));
                                            String nextTargetBuyCount = "本月再进<font color='red'>" + homeinit.getHomeInitData().getNextTargetBuyCount()
                                                    + "</font>张，可获赠<font color='red'>" + homeinit.getHomeInitData().getNextAward()
                                                    + "</font>张";
                                            tvNextTargetBuyCount.setText(Html.fromHtml(nextTargetBuyCount));
                                            rlArrowRight.setVisibility(View.GONE);
                                        }
                                        downloadAvatar();
                                    }
                                }
                                // Reached for each parsed response, including unknown codes that
                                // change nothing; the error path closes Loading on its own.
                                Loading.closeLoading();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获得数据统计
    private void homeStatistics() {
        // Loads the open-room and auto-sale statistics and is called only when
        // StatusControl.showClub is true. On error 0 the two section names are also copied to
        // static MyApplication fields that other screens read, and the six text views are filled;
        // any other code changes nothing.
        try {
            String url = MyApplication.url + "/api/user/statistics";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    Gson gson = new Gson();
                                    HomeStatistics homeStatistics = gson.fromJson(response, HomeStatistics.class);
                                    if (homeStatistics.getError() == 0) {
                                        // Stored before the views are filled, so the static names
                                        // are updated even if a later setText call fails.
                                        MyApplication.open_room_name = homeStatistics.getData().getOpen_room_name();
                                        MyApplication.auto_sale_name = homeStatistics.getData().getAuto_sale_name();
                                        tvDaikaiTitle.setText(homeStatistics.getData().getOpen_room_name());
                                        tvCreatRoomTitle.setText(homeStatistics.getData().getAuto_sale_name());
                                        // Mapping: the views named Start get the *_wait_view
                                        // strings, and the views named Unstart get the
                                        // *_unstart_view strings.
                                        tvDaikaiStart.setText(homeStatistics.getData().getOpen_room_wait_view());
                                        tvDaikaiUnstart.setText(homeStatistics.getData().getOpen_room_unstart_view());
                                        tvCreatRoomStart.setText(homeStatistics.getData().getAuto_sale_wait_view());
                                        tvCreatRoomUnstart.setText(homeStatistics.getData().getAuto_sale_unstart_view());
                                    }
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

    //下载头像
    private void downloadAvatar() {
        // Downloads the avatar URL from the cached HomeInit and puts the bitmap into the header
        // image, the bitmap field and MyApplication, then broadcasts PERSIONALINFOSUCCESS so other
        // listeners can refresh. A failed download leaves the old image.
        try {
            OkHttpUtils.get()
                    .url(homeinit.getHomeInitData().getAvatar())
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            try {
                                // The bitmap field is what getHead returns to other classes.
                                bitmap = response;
                                ivHead.setImageBitmap(response);
                                MyApplication.getApp().setBtHead(response);
                                Intent intent = new Intent();
                                intent.setAction("PERSIONALINFOSUCCESS");
                                getActivity().sendBroadcast(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置各种监听
    private void setListeners() {
        // Wires every click on the home screen; called once from onCreateView after init. Most
        // handlers show Loading before starting a request whose callback closes it.
        try {
            //点击数据统计的标题
            tvStatistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both title listeners share num: starting at 1, four clicks raise it to
                        // 5, and the fifth sees 5, resets it to 1 and opens phoneInfoDialog.
                        // Clicks on either title count toward the same total.
                        if (num >= 5) {
                            num = 1;
                            phoneInfoDialog();
                        } else {
                            num++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            //点击公告的标题
            tvAnn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (num >= 5) {
                            num = 1;
                            phoneInfoDialog();
                        } else {
                            num++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //代开房间
            llDaikaiRoom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Gated on the DaikaiStatus cached in MyApplication: error 0 opens
                        // DaikaiActivity, anything else shows that status's msg.
                        if (MyApplication.getApp().getDaikaiStatus().getError() == 0) {
                            Intent intent = new Intent(getActivity(), DaikaiActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            ToastControll.showToast(MyApplication.getApp().getDaikaiStatus().getMsg(), getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            llMiankaiJilu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same gate for the auto-sale entry, using AutoSaleStatus and
                        // ZichongActivity.
                        if (MyApplication.getApp().getAutoSaleStatus().getError() == 0) {
                            Intent intent = new Intent(getActivity(), ZichongActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            ToastControll.showToast(MyApplication.getApp().getAutoSaleStatus().getMsg(), getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //点击元宝
            tvIngot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loading stays up until getIngotDescription's callback closes it.
                    Loading.showLoading(getActivity());
                    getIngotDescription();
                }
            });
            //升级元宝布局
            llIngot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The coin-upgrade row reacts only with the club feature on, while the
                        // gear icon below opens the same data in every case.
                        if (StatusControl.showClub) {
                            Loading.showLoading(getActivity());
                            getIntergration();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //齿轮
            ivTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gear icon is the badge that DAIKAITIP makes visible and a successful
                    // claim in getJiangli hides again.
                    Loading.showLoading(getActivity());
                    getIntergration();
                }
            });
            //help
            llHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Only broadcasts HELP; another receiver decides what to show.
                    intent.setAction("HELP");
                    getActivity().sendBroadcast(intent);
                }
            });
            //wow查询
            llQuery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Requires a cached WowQuery with error 0 and a non-empty URL; both
                        // failure paths show the cached msg.
                        if (MyApplication.getApp().getWowQuery().getError() == 0) {
                            if (!TextUtils.isEmpty(MyApplication.getApp().getWowQuery().getData().getUrl())) {
                                Intent intent = new Intent(getActivity(), WowQueryActivity.class);
                                getActivity().startActivity(intent);
                            } else {
                                ToastControll.showToast(MyApplication.getApp().getWowQuery().getMsg(), getActivity());
                            }
                        } else {
                            ToastControll.showToast(MyApplication.getApp().getWowQuery().getMsg(), getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //in wow布局
            llInwow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Taps do nothing while the lock overlay llSuo is visible (codes 106 and
                        // 107); otherwise the certification flag chooses between the card offer
                        // and the identity dialog.
                        if (llSuo.getVisibility() == View.GONE) {
                            if (StatusControl.certification) {
                                Loading.showLoading(getActivity());
                                //进卡有赠卡
                                getInWowContent();
                            } else {
                                certificationDialog();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //玩家充卡，查询wow
            llPlayerRechargeWow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        rechargeDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //点击头像进入详情
            ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the cached HomeInit as a Serializable; it is null if no /api/user
                        // response has arrived yet.
                        bundle.putSerializable("homeinit", homeinit);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //领奖
            tvLing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        querenLingDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //申请
            llSuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Tapping the lock overlay starts the apply flow: service info, then the
                        // QR image, then applyDialog.
                        Loading.showLoading(getActivity());
                        shenhe();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //点击公告
            lvAnn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // Marks the tapped row read in the announcement object and refreshes the
                        // list before opening the detail screen. annList and ann's rows are the
                        // same list, so the same position reads the id and the webview flag of one
                        // row.
                        ann.getData().getRow().get(position).setRead(1);
                        adapter.notifyDataSetChanged();
                        int annId = ann.getData().getRow().get(position).getId();
                        Intent intent = new Intent(getActivity(), AnnountcementActivity.class);
                        intent.putExtra("id", annId);
                        intent.putExtra("webview", annList.get(position).getWebview());
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //手机型号，os版本，分辨率
    private void phoneInfoDialog() {
        // Shows device model, Android version, SIM operator and screen resolution from SystemUtil
        // in a centered dialog that closes on outside touch, back or its close button.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.phone_info_dialog, null);
            Button btClose = (Button) view.findViewById(R.id.bt_delete_cancel);
            //型号
            TextView tvModel = (TextView) view.findViewById(R.id.tv_phone_info_1);
            //版本
            TextView tvVersion = (TextView) view.findViewById(R.id.tv_phone_info_2);
            //运营商
            TextView tvOperators = (TextView) view.findViewById(R.id.tv_phone_info_3);
            //分辨率
            TextView tvResolution = (TextView) view.findViewById(R.id.tv_phone_info_4);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            // Gravity and wrap-content size are applied to the dialog's window after show(); the
            // other centered dialogs in this class repeat the same block.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;    //设置宽度
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置高度
            window.setAttributes(lp);
            tvModel.setText("手机型号：" + SystemUtil.getSystemModel());
            tvVersion.setText("Android版本：" + SystemUtil.getSystemVersion());
            tvOperators.setText("SIM卡运营商：" + SystemUtil.getOperators(getActivity()));
            tvResolution.setText("手机分辨率：" + SystemUtil.getResolution(getActivity()));
            btClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提升元宝界面数据
    private void getIntergration() {
        // A GET on get-coin-award loads the coin-upgrade data; error 0 opens intergrationDialog,
        // anything else shows the server msg. getJiangli uses the same URL with POST to claim the
        // award.
        try {
            String url = MyApplication.url + "/api/user/get-coin-award";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                Gson gson = new Gson();
                                Intergration intergration = gson.fromJson(response, Intergration.class);
                                // Loading is closed before the code is checked, so both the dialog
                                // and the toast appear without the spinner.
                                if (intergration.getError() == 0) {
                                    intergrationDialog(intergration);
                                } else {
                                    ToastControll.showToast(intergration.getMsg(), getActivity());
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

    //升级元宝界面
    private void intergrationDialog(Intergration intergration) {
        // Lists the award rates from the response through an IntergrationAdapter and shows the
        // title, remark and today's current value; the confirm area claims through getJiangli,
        // passing this dialog so it can be closed on success.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.intergration_dialog, null);
            //关闭
            ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
            //今日领取
            TextView tvLing = (TextView) view.findViewById(R.id.tv_today_ling);
            //元宝时间
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            //注
            TextView tvZhu = (TextView) view.findViewById(R.id.tv_zhu);
            //列表
            ListView lvIntergration = (ListView) view.findViewById(R.id.lv_intergration_list);
            //确定
            RelativeLayout rlYes = (RelativeLayout) view.findViewById(R.id.rl_yes);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;    //设置宽度
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置高度
            window.setAttributes(lp);
            tvTitle.setText("" + intergration.getData().getTitle());
            tvZhu.setText("注：" + intergration.getData().getRemark());
            tvLing.setText("" + intergration.getData().getCurrent());
            IntergrationAdapter adapter = new IntergrationAdapter(getActivity(), intergration.getData().getAwardRate());
            lvIntergration.setAdapter(adapter);
            rlYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Loading.showLoading(getActivity());
                        getJiangli(dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击领取
    private void getJiangli(final Dialog dialog) {
        // Claims the coin award with a POST and shows the server msg for any parsed response; on
        // error 0 it also closes the upgrade dialog and hides the ivTip badge.
        try {
            String url = MyApplication.url + "/api/user/get-coin-award";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                // A response without an integer error or a msg string throws here
                                // and is only logged, leaving the upgrade dialog open.
                                int error = json.getInt("error");
                                ToastControll.showToast(json.getString("msg"), getActivity());
                                if (error == 0) {
                                    dialog.dismiss();
                                    ivTip.setVisibility(View.GONE);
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

    //提示认证dialog
    private void certificationDialog() {
        // Collects a name and an ID card number in a dialog that only its own buttons can close;
        // its inputs reuse the et_username and et_password view IDs.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.certification_dialog, null);
            //确定
            Button btYes = (Button) view.findViewById(R.id.bt_delete_yes);
            //取消
            Button btCancel = (Button) view.findViewById(R.id.bt_delete_cancel);
            final EditText etName = (EditText) view.findViewById(R.id.et_username);
            final EditText etIdcard = (EditText) view.findViewById(R.id.et_password);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;    //设置宽度
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置高度
            window.setAttributes(lp);
            //取消
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //确定
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String name = etName.getText().toString().trim();
                        String idcard = etIdcard.getText().toString().trim();
                        // Both fields must be non-empty after trimming, and the ID must be exactly
                        // 15 or 18 characters long; e.g. 17 characters gives the format toast and
                        // no request is sent. The characters themselves are not checked here.
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idcard)) {
                            if (idcard.length() == 15 || idcard.length() == 18) {
                                Loading.showLoading(getActivity());
                                certification(name, idcard, dialog);
                            } else {
                                ToastControll.showToast("身份证号码格式不正确，请重新输入", getActivity());
                            }

                        } else {
                            ToastControll.showToast("请填写完整信息！", getActivity());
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

    //点击确定
    private void certification(String name, String idcard, final Dialog dialog) {
        // Posts name and idcard to setIDCard. On error 0 the dialog closes, certification becomes
        // true and homeInit reloads the summary; otherwise the server msg is shown and the dialog
        // stays open for another try.
        try {
            String url = MyApplication.url + "/api/user/setIDCard";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("name", name)
                    .addParams("idcard", idcard)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                // Only here is the local certification flag set from this dialog;
                                // homeInit may still change it again according to the reloaded
                                // code.
                                if (error == 0) {
                                    dialog.dismiss();
                                    ToastControll.showToast("设置成功", getActivity());
                                    StatusControl.certification = true;
                                    homeInit();
                                } else {
                                    ToastControll.showToast(json.getString("msg"), getActivity());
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

    //点击元宝
    private void getIngotDescription() {
        // Loads the title and content that explain coins; error 0 opens IngotDialog, 102 sends the
        // user to login and finishes the activity, and other codes show the msg.
        try {
            String url = MyApplication.url + "/api/agent-coin-introduce";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                if (error == 0) {
                                    String title = json.getJSONObject("data").getString("title");
                                    String content = json.getJSONObject("data").getString("content");
                                    IngotDialog(content, title);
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
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain centered information dialog; note the argument order, content first and title second.
     */
    private void IngotDialog(String content, String title) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.ingot_dialog, null);
            //确定
            RelativeLayout rlKnow = (RelativeLayout) view.findViewById(R.id.rl_yes);
            //元宝说明
            TextView tvDescription = (TextView) view.findViewById(R.id.tv_ingot_description);
            //标题
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_bind_gameid_title);
            tvDescription.setText(content);
            tvTitle.setText(title);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;    //设置宽度
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置高度
            window.setAttributes(lp);
            rlKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //确认领取的Dialog
    private void querenLingDialog() {
        // Confirmation before claiming the gift cards; confirm closes it and starts getLingqu
        // under Loading.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.queren_qingqu_dialog, null);
            //确定
            Button btYes = (Button) view.findViewById(R.id.bt_delete_yes);
            //取消
            Button btCancel = (Button) view.findViewById(R.id.bt_delete_cancel);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        Loading.showLoading(getActivity());
                        getLingqu();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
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

    //领取赠卡
    private void getLingqu() {
        // Claims gift cards from getAward. On error 0 it updates the stock, switches from the
        // claim row to the monthly progress, rebuilds the next-target text from the response and
        // opens LingDialog with the claimed amount. Loading is not closed on that path here:
        // LingDialog calls homeInit, whose callback closes it.
        try {
            String url = MyApplication.url + "/api/user/getAward";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", getActivity());
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // On error 0 all four integers must be present in data, or getInt
                                // throws and none of the views below change.
                                int error = json.getInt("error");
                                if (error == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    int repertory = data.getInt("repertory");
                                    int nextTargetBuyCount = data.getInt("nextTargetBuyCount");
                                    int nextAward = data.getInt("nextAward");
                                    int award = data.getInt("award");
                                    tvRepertory.setText("" + repertory);
                                    llLing.setVisibility(View.GONE);
                                    llNoLing.setVisibility(View.VISIBLE);
                                    rlArrowRight.setVisibility(View.GONE);
                                    String nextCount = "本月再进" + "<font color='red'>" + nextTargetBuyCount + "</font>" + "张，可获赠<font color='red'>" + nextAward + "</font>张";
                                    tvNextTargetBuyCount.setText(Html.fromHtml(nextCount));
                                    // The claim response has no month count, so it comes from the
                                    // last HomeInit; the homeInit started from LingDialog
                                    // overwrites it soon after.
                                    String monthBuyCount = "本月已进卡<font color='red'>" + homeinit.getHomeInitData().getMonthBuyCount() + "</font>张";
                                    tvMonthBuyCount.setText(Html.fromHtml(monthBuyCount));
                                    LingDialog(award);
                                } else if (error == 102) {
                                    Loading.closeLoading();
                                    TokenExpired.goLogin(getActivity());
                                    getActivity().finish();
                                } else {
                                    Loading.closeLoading();
                                    ToastControll.showToast(json.getString("msg"), getActivity());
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

    //点击申请
    private void shenhe() {
        // Starts the apply flow from the lock overlay by fetching the service contact; error 0
        // keeps Loading up while downLoadErweima fetches the QR image, 102 goes to login, and any
        // other code just closes Loading.
        try {
            String url = MyApplication.url + "/api/user/getService";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                Apply apply = gson.fromJson(response, Apply.class);
                                // Loading is handed on to downLoadErweima, which closes it after
                                // the image request ends either way.
                                if (apply.getError() == 0) {
                                    downLoadErweima(apply);
                                } else if (apply.getError() == 102) {
                                    TokenExpired.goLogin(getActivity());
                                } else {
                                    Loading.closeLoading();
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

    //点击申请下载二维码
    private void downLoadErweima(final Apply apply) {
        // Downloads the service QR image and opens applyDialog with it; on failure Loading closes
        // and no dialog appears.
        try {
            String url = apply.getData().getServiceWechatQrcode();
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            try {
                                Loading.closeLoading();
                                applyDialog(apply, response);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击申请
    private void applyDialog(Apply apply, Bitmap bitmap) {
        // Shows the service WeChat ID and its QR code, with buttons to copy the ID and to open the
        // WeChat client.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.apply_dialog, null);
            //确定
            RelativeLayout rlYes = (RelativeLayout) view.findViewById(R.id.rl_yes);
            //添加
            final TextView tvWeiXinHao = (TextView) view.findViewById(R.id.tv_add_weixinhao);
            //复制
            TextView tvCopy = (TextView) view.findViewById(R.id.tv_copy);
            //打开微信
            Button btOpenWeixin = (Button) view.findViewById(R.id.bt_open_weixin);
            //二维码
            ImageView ivErweima = (ImageView) view.findViewById(R.id.iv_erweima);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;    //设置宽度
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置高度
            window.setAttributes(lp);
            tvWeiXinHao.setText("" + apply.getData().getServiceWechat());
            ivErweima.setImageBitmap(bitmap);
            rlYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String weixinhao = tvWeiXinHao.getText().toString().trim();
                        // Copies the text shown in the dialog, trimmed, rather than reading the
                        // Apply object again.
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setText(weixinhao);
                        ToastControll.showToast("复制成功", getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btOpenWeixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Launches WeChat's main activity by explicit component only after the SDK
                        // reports the client installed; NEW_TASK is added because another app's
                        // task is started.
                        if (MyApplication.api.isWXAppInstalled()) {
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } else {
                            ToastControll.showToast("您还未安装微信客户端", getActivity());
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

    //得到进卡的内容
    private void getInWowContent() {
        // Loads the card-buying offer; error 0 opens inwowDialog, 102 goes to login, and other
        // codes show the msg.
        try {
            String url = MyApplication.url + "/api/user/getNextAwardCondition";
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                ToastControll.showToast("网络错误，请重试！", getActivity());
                                Loading.closeLoading();
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                // Gson maps the whole offer, including the string list and combos
                                // that inwowDialog indexes directly.
                                InWow inwow = gson.fromJson(response, InWow.class);
                                if (inwow.getError() == 0) {
                                    Loading.closeLoading();
                                    inwowDialog(inwow);
                                } else if (inwow.getError() == 102) {
                                    TokenExpired.goLogin(getActivity());
                                } else {
                                    ToastControll.showToast(inwow.getMsg(), getActivity());
                                    Loading.closeLoading();
                                }
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows how many cards were claimed, e.g. award 10 reads '恭喜！成功领取 10 张房卡！' with 10 in red,
     * then refreshes the summary and, with the club on, the statistics. The refresh starts right
     * away, not when the dialog is closed.
     */
    private void LingDialog(int award) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.ling_dialog, null);
            //确定
            RelativeLayout rlYes = (RelativeLayout) view.findViewById(R.id.rl_yes);

            TextView tvTip = (TextView) view.findViewById(R.id.tv_dialog_lingqu);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;    //设置宽度
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置高度
            window.setAttributes(lp);
            String tip = "恭喜！成功领取 " + "<font color='red'>" + award + "</font> 张房卡！";
            tvTip.setText(Html.fromHtml(tip));
            rlYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            homeInit();
            if (StatusControl.showClub) {
                homeStatistics();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the game-ID binding dialog only when the dialog field is null, so repeated 105
     * responses reuse the one already open. The first tab (llNew) sends a typed game ID and
     * captcha to setGameId; the second (llUsed) sends a game account and password to
     * getGameCaptchaByAccount, which finds the ID and captcha first.
     */
    private void setGameIdDialog() {
        try {
            if (dialog == null) {
                dialog = new Dialog(getActivity(), R.style.style_dialog);
                View view = getActivity().getLayoutInflater().inflate(R.layout.bind_gameid_dialog, null);
                //确认绑定
                RelativeLayout rlBind = (RelativeLayout) view.findViewById(R.id.rl_bind);
                //输入的游戏ID
                final EditText etBindGameId = (EditText) view.findViewById(R.id.et_bind_gameid);
                //输入验证码
                final EditText etYzm = (EditText) view.findViewById(R.id.et_bind_yanzhengma);
                //账号
                final EditText etUsername = (EditText) view.findViewById(R.id.et_username);
                //密码
                final EditText etPassword = (EditText) view.findViewById(R.id.et_password);
                //验证码
                final TextView tvYzm = (TextView) view.findViewById(R.id.tv_go_zhanzhengma);
                //背景框获取焦点失去焦点
                LinearLayout llBind = (LinearLayout) view.findViewById(R.id.ll_bind_gameid);
                //输入的标题
                final TextView tvNew = (TextView) view.findViewById(R.id.tv_bind_1);
                final TextView tvUsed = (TextView) view.findViewById(R.id.tv_bind_2);
                final LinearLayout llNew = (LinearLayout) view.findViewById(R.id.ll_bind_1);
                final LinearLayout llUsed = (LinearLayout) view.findViewById(R.id.ll_bind_2);
                //两条线
                final View xian1 = view.findViewById(R.id.xian_1);
                final View xian2 = view.findViewById(R.id.xian_2);
                //提示说明的文字显示
                TextView tvBindZhu2 = (TextView) view.findViewById(R.id.tv_bind_zhu_2);
                dialog.setContentView(view);
                dialog.getWindow().setDimAmount(0.3f);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Back and outside touches cannot close it; it stays until setGameId succeeds and
                // clears the field.
                dialog.show();
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.getDecorView().setPadding(50, 0, 50, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;    //设置宽度
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;   //设置高度
                window.setAttributes(lp);
                tvNew.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tab switch: the chosen title turns gray, the other takes the xian color,
                        // and only the chosen tab's underline is visible. The confirm handler
                        // reads which tab is visible to pick its path.
                        llNew.setVisibility(View.VISIBLE);
                        llUsed.setVisibility(View.GONE);
                        tvNew.setTextColor(getActivity().getResources().getColor(R.color.gray));
                        tvUsed.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        xian1.setVisibility(View.VISIBLE);
                        xian2.setVisibility(View.INVISIBLE);
                    }
                });
                tvUsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        llNew.setVisibility(View.GONE);
                        llUsed.setVisibility(View.VISIBLE);
                        tvNew.setTextColor(getActivity().getResources().getColor(R.color.xian));
                        tvUsed.setTextColor(getActivity().getResources().getColor(R.color.gray));
                        xian1.setVisibility(View.INVISIBLE);
                        xian2.setVisibility(View.VISIBLE);
                    }
                });
                //点击确定绑定
                rlBind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // First tab: both fields must be filled and the game ID must be at
                            // least 5 characters; e.g. '1234' is refused with a toast.
                            if (llNew.getVisibility() == View.VISIBLE) {
                                String gameid = etBindGameId.getText().toString().trim();
                                String yzm = etYzm.getText().toString().trim();
                                if (!TextUtils.isEmpty(gameid) && !TextUtils.isEmpty(yzm)) {
                                    if (gameid.length() >= 5) {
                                        Loading.showLoading(getActivity());
                                        setGameId(gameid, yzm);
                                    } else {
                                        ToastControll.showToast("游戏ID不可少于5位", getActivity());
                                    }

                                } else {
                                    ToastControll.showToast("请填写完整", getActivity());
                                }

                            } else if (llUsed.getVisibility() == View.VISIBLE) {
                                // Second tab: a non-empty account and password go to
                                // getGameCaptchaByAccount, which leads to a confirmation before
                                // binding.
                                String username = etUsername.getText().toString().trim();
                                String password = etPassword.getText().toString().trim();
                                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                                    Loading.showLoading(getActivity());
                                    getGameCaptchaByAccount(username, password);
                                } else {
                                    ToastControll.showToast("请填写完整", getActivity());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                //点击其他区域取消获取焦点
                llBind.setOnTouchListener(new View.OnTouchListener() {
                    // Touching the dialog background takes focus away from the game ID field and
                    // hides the keyboard; returning true consumes the touch. Only that field loses
                    // focusability here, and its click handler below restores it on the next tap.
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        //取消获取焦点
                        etBindGameId.setFocusable(false);
                        etBindGameId.setFocusableInTouchMode(false);
                        //隐藏软键盘
                        hideSoftInputView();
                        return true;
                    }
                });
                //点击获取验证码
                tvYzm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A captcha can be requested only once a game ID has been typed; goYzm
                        // disables this label while its countdown runs.
                        String gameId = etBindGameId.getText().toString().trim();
                        if (!TextUtils.isEmpty(gameId)) {
                            Loading.showLoading(getActivity());
                            goYzm(tvYzm, gameId);
                        } else {
                            ToastControll.showToast("请输入游戏ID", getActivity());
                        }
                    }
                });
                //点击游戏ID输入框获取焦点
                etBindGameId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取焦点
                        etBindGameId.setFocusable(true);
                        etBindGameId.setFocusableInTouchMode(true);
                        //请求获取焦点
                        etBindGameId.requestFocus();
                    }
                });
                //点击验证码输入框获取焦点
                etYzm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取焦点
                        etYzm.setFocusable(true);
                        etYzm.setFocusableInTouchMode(true);
                        //请求获取焦点
                        etYzm.requestFocus();
                    }
                });
                //点击获取焦点
                etUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取焦点
                        etUsername.setFocusable(true);
                        etUsername.setFocusableInTouchMode(true);
                        //请求获取焦点
                        etUsername.requestFocus();
                    }
                });
                etPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //获取焦点
                        etPassword.setFocusable(true);
                        etPassword.setFocusableInTouchMode(true);
                        //请求获取焦点
                        etPassword.requestFocus();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the account name and password and, on error 0, reads the numeric game_user_id and
     * captcha from data and asks the user to confirm binding that ID. Values that are not numbers
     * make getInt throw, which is only logged after Loading has closed.
     */
    private void getGameCaptchaByAccount(String username, String password) {
        try {
            String url = MyApplication.url + "/api/user/getGameCaptcha-baseVerify";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("userName", username)
                    .addParams("password", password)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                if (error == 0) {
                                    Loading.closeLoading();
                                    JSONObject data = json.getJSONObject("data");
                                    // Both values are read as int and later turned back into
                                    // strings by querenBind, so any leading zeros in the server
                                    // values would be lost.
                                    int gameId = data.getInt("game_user_id");
                                    int captcha = data.getInt("captcha");
                                    querenBind(gameId, captcha);
                                } else {
                                    Loading.closeLoading();
                                    ToastControll.showToast(json.getString("msg"), getActivity());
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
     * Confirms binding the game ID found for the account; confirm turns both numbers back into
     * strings and calls setGameId just as the first tab would.
     */
    private void querenBind(final int gameId, final int captcha) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.queren_bind_dialog, null);
            //标题
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            //确定
            Button btYes = (Button) view.findViewById(R.id.bt_delete_yes);
            //取消
            Button btCancel = (Button) view.findViewById(R.id.bt_delete_cancel);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            tvTitle.setText("您确认绑定" + gameId + "游戏ID吗");
            //点击确定
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        Loading.showLoading(getActivity());
                        setGameId(String.valueOf(gameId), String.valueOf(captcha));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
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

    //点击获取验证码
    private void goYzm(final TextView tvYzm, String gameId) {
        // Requests a captcha for the typed game ID; on error 0 the label is disabled and Sixty
        // starts the countdown, otherwise the server msg is shown. Loading closes on both paths
        // and on a parse error.
        try {
            String url = MyApplication.url + "/api/user/getGameCaptcha";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("game_user_id", gameId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                // The label is disabled before the countdown starts, so a second
                                // request cannot be sent while it runs; Sixty re-enables it at the
                                // end.
                                if (error == 0) {
                                    tvYzm.setEnabled(false);
                                    Sixty(tvYzm);
                                } else {
                                    ToastControll.showToast(json.getString("msg"), getActivity());
                                }
                                Loading.closeLoading();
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

    //60s
    private void Sixty(final TextView tv) {
        // Counts down on the label using the shared count field: the first tick, one second after
        // the call, shows '60s', then one tick per second down to '0s'; the next tick restores
        // '获取验证码', re-enables the label and resets count to 60. The label therefore stays disabled
        // for about 62 seconds.
        try {
            // Local Handler, separate from the payment handler field, used only to schedule the
            // ticks of this countdown.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Post-decrement: num holds the value before the decrement, so with count 0
                    // the label shows '0s' and count becomes -1, and the following tick takes the
                    // else branch.
                    int num = count--;
                    tv.setTextColor(tv.getResources().getColor(R.color.grand_show_wow_number));
                    if (num >= 0) {
                        tv.setText(num + "s");
                        handler.postDelayed(this, 1000);
                    } else {
                        tv.setText("获取验证码");
                        tv.setEnabled(true);
                        count = 60;
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the game ID with its captcha. error 0 dismisses the binding dialog and clears the
     * field, which lets onResume refresh again and lets a later 105 build a new dialog; error 1
     * shows the msg; 102 sends the user to login.
     */
    private void setGameId(final String gameid, String yzm) {
        try {
            String url = MyApplication.url + "/api/user/setGameUserID";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("game_user_id", gameid)
                    .addParams("captcha", yzm)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                if (error == 0) {
                                    Loading.closeLoading();
                                    // dialog here is the class field, not a local, so this closes
                                    // the binding dialog even when the call came through
                                    // querenBind.
                                    dialog.dismiss();
                                    dialog = null;
                                    ToastControll.showToast("游戏ID设置成功", getActivity());
                                } else if (error == 1) {
                                    ToastControll.showToast(json.getString("msg"), getActivity());
                                    Loading.closeLoading();
                                } else if (error == 102) {
                                    TokenExpired.goLogin(getActivity());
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
     * Bottom sheet for buying cards: three condition lines, an optional fourth, the next-target
     * offer, and the first combo's card count and price. Only combo 0 is shown and offered; the
     * recharge button hands its money and count to payDialog.
     */
    private void inwowDialog(final InWow inwow) {

        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.in_wow_dialog, null);
            //取消
            Button btCancel = (Button) view.findViewById(R.id.bt_recharge_cancel);
            //充值
            Button btRecharge = (Button) view.findViewById(R.id.bt_recharge_recharge);
            //月累进说明
            TextView tvLeiji1 = (TextView) view.findViewById(R.id.tv_month_leiji_in_wow_1);
            TextView tvLeiji2 = (TextView) view.findViewById(R.id.tv_month_leiji_in_wow_2);
            TextView tvLeiji3 = (TextView) view.findViewById(R.id.tv_month_leiji_in_wow_3);
            //其他情况
            TextView tvLeiji4 = (TextView) view.findViewById(R.id.tv_month_leiji_in_wow_4);
            //现在进
            TextView tvNowInWow = (TextView) view.findViewById(R.id.tv_now_in_wow);
            //dialog套餐数量
            TextView tvComboCount = (TextView) view.findViewById(R.id.tv_dialog_count_number);
            //总价
            TextView tvAllPrice = (TextView) view.findViewById(R.id.tv_all_price_number);
            //底部说明
            TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            // The string list must hold at least 3 entries, or get throws and the rest of the
            // setup is skipped; a fourth line is shown only when it exists and is non-empty.
            tvLeiji1.setText(inwow.getData().getString().get(0));
            tvLeiji2.setText(inwow.getData().getString().get(1));
            tvLeiji3.setText(inwow.getData().getString().get(2));
            if (inwow.getData().getString().size() >= 4) {
                if (!TextUtils.isEmpty(inwow.getData().getString().get(3))) {
                    tvLeiji4.setVisibility(View.VISIBLE);
                    tvLeiji4.setText(inwow.getData().getString().get(3));
                } else {
                    tvLeiji4.setVisibility(View.GONE);
                }
            } else {
                tvLeiji4.setVisibility(View.GONE);
            }
            // Example: nextTargetBuyCount 50, nextAward 10 and giveIngot 5 read '现在进 50 张，即可获赠 10
            // 张 + 5 元宝', with 5 in red.
            String tipText = "现在进" + " " + inwow.getData().getNextTargetBuyCount() + " 张，即可获赠 " + inwow.getData().getNextAward() + " 张 " + "+ <font color='red'>" + inwow.getData().getGiveIngot() + "</font> 元宝";
            tvNowInWow.setText(Html.fromHtml(tipText));
            tvComboCount.setText(inwow.getData().getCombo().get(0).getComboPropCount() + " 张");
            tvAllPrice.setText(inwow.getData().getCombo().get(0).getNeedMoney() + " 元");
            tvTip.setText(inwow.getData().getTip());
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // payDialog opens before this sheet is dismissed; it receives the same
                        // money and count that combo 0 shows.
                        payDialog(inwow.getData().getCombo().get(0).getNeedMoney(), inwow.getData().getCombo().get(0).getComboPropCount());
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    //支付
    private void payDialog(final float money, final int count) {
        // Lets the user choose Alipay or WeChat H5 payment for the given amount and card count.
        // Each choice resets H5Api.isPay, shows Loading and calls H5Api.pay with this fragment as
        // callback, whose getResult later posts to the handler. The chooser stays open after a
        // choice.
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.choose_pay, null);
            //微信
            Button btWx = (Button) view.findViewById(R.id.bt_weixin_pay);
            //支付宝
            Button btAli = (Button) view.findViewById(R.id.bt_ali_pay);
            //取消
            RelativeLayout rlCancel = (RelativeLayout) view.findViewById(R.id.rl_cancel);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            //点击支付宝
            btAli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        H5Api.isPay = false;
                        Loading.showLoading(getActivity());
                        H5Api.pay("alipay", money, count, getActivity(), MyApplication.token, HomeFragment.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //点击微信
            btWx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        H5Api.isPay = false;
                        // WeChat payment is started only when the WeChat client is installed;
                        // otherwise a toast is shown and no request is sent.
                        if (MyApplication.api.isWXAppInstalled()) {
                            Loading.showLoading(getActivity());
                            H5Api.pay("wechatH5", money, count, getActivity(), MyApplication.token, HomeFragment.this);
                        } else {
                            ToastControll.showToast("请先安装微信客户端", getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //取消
            rlCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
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

    //玩家充卡Dialog
    private void rechargeDialog() {
        // Bottom sheet for selling cards to a player: the agent enters a game ID and a count,
        // which are checked against the stock shown on the home screen before the player is looked
        // up. A progress dialog is shown first and dismissed just before the sheet appears.
        try {
            Dialog progressDialog = new Dialog(getActivity(), R.style.style_dialog);
            View progressView = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog, null, false);
            //这一句是让dialog的背景为空色，为了看见xml文件里的背景
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            progressDialog.setContentView(progressView);
            progressDialog.getWindow().setDimAmount(0.3f);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.recharge_wow_dialog, null);
            //取消
            Button btCancel = (Button) view.findViewById(R.id.bt_recharge_cancel);
            //充值
            Button btRecharge = (Button) view.findViewById(R.id.bt_recharge_recharge);
            //输入的游戏ID
            final EditText etGameId = (EditText) view.findViewById(R.id.et_recharge_game_id);
            //输入的卡数
            final EditText etCount = (EditText) view.findViewById(R.id.et_recharge_count);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            progressDialog.dismiss();
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Both fields are made unfocusable on close and on submit; the field click
                        // handlers below turn focus back on when tapped.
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
            //充值
            btRecharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        etGameId.setFocusable(false);
                        etGameId.setFocusableInTouchMode(false);
                        etCount.setFocusable(false);
                        etCount.setFocusableInTouchMode(false);
                        String count = etCount.getText().toString().trim();
                        String id = etGameId.getText().toString().trim();
                        // ID and count must be non-empty and the count above 0; e.g. '0' or an
                        // empty field does nothing, with no toast. Text that is not a number makes
                        // Integer.valueOf throw, which is only logged.
                        if (!TextUtils.isEmpty(count) && !TextUtils.isEmpty(id) && Integer.valueOf(count) > 0) {
                            // The limit is the stock text on the home screen, not a fresh server
                            // value; e.g. stock '50' and count '60' give the low-stock toast.
                            // Within the limit the player lookup starts and the sheet closes.
                            if (Integer.valueOf(count) <= Integer.valueOf(tvRepertory.getText().toString())) {
                                Loading.showLoading(getActivity());
                                rechargeWow(id, count);
                                dialog.dismiss();
                            } else {
                                ToastControll.showToast("当前库存不足", getActivity());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //点击获取焦点
            etGameId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Focus is turned on only when it was off, then requested so the keyboard
                        // can open on this field.
                        if (!etGameId.isFocusable() && !etGameId.isFocusableInTouchMode()) {
                            etGameId.setFocusable(true);
                            etGameId.setFocusableInTouchMode(true);
                            etGameId.requestFocus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!etCount.isFocusable() && !etCount.isFocusableInTouchMode()) {
                            etCount.setFocusable(true);
                            etCount.setFocusableInTouchMode(true);
                            etCount.requestFocus();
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

    //查询玩家
    private void rechargeWow(final String gameId, final String count) {
        // Looks up the player by game ID at /api/game/user/{id}; error 0 opens heduiDialog to
        // confirm, 102 goes to login, and any other code shows the player-not-found toast. No
        // cards move in this step.
        try {
            String url = MyApplication.url + "/api/game/user/" + gameId;
            OkHttpUtils.get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                Gson gson = new Gson();
                                PlayerRecharge player = gson.fromJson(response, PlayerRecharge.class);
                                // Only a zero code leads on to the confirmation; the count string
                                // is passed through unchanged to the sale request.
                                if (player.getError() == 0) {
                                    heduiDialog(gameId, count, player);
                                } else if (player.getError() == 102) {
                                    TokenExpired.goLogin(getActivity());
                                } else {
                                    Loading.closeLoading();
                                    ToastControll.showToast("玩家ID不存在", getActivity());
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
     * Confirmation sheet with the player's ID, name, avatar and card count; confirm starts
     * RechargeYes under Loading. The avatar loads into the sheet after it opens.
     */
    private void heduiDialog(final String id, final String count, PlayerRecharge player) {
        try {
            final Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
            View view = getActivity().getLayoutInflater().inflate(R.layout.recharge_wow_commit_dialog, null);
            //游戏ID
            TextView tvGameId = (TextView) view.findViewById(R.id.tv_game_id);
            //昵称
            TextView tvNiCheng = (TextView) view.findViewById(R.id.tv_nicheng_content);
            //卡数量
            TextView tvCount = (TextView) view.findViewById(R.id.tv_recharge_count_number);
            //头像
            CircleImageView cvHead = (CircleImageView) view.findViewById(R.id.cv_hedui_head);
            //取消
            Button btCancel = (Button) view.findViewById(R.id.bt_recharge_cancel);
            //充值
            Button btYes = (Button) view.findViewById(R.id.bt_recharge_recharge);
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            tvGameId.setText(id + "");
            tvCount.setText(count + "");
            tvNiCheng.setText(player.getData().getName() + "");
            downLoad(player.getData().getAvatar(), cvHead);
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        Loading.showLoading(getActivity());
                        RechargeYes(id, count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //充值确认
    private void RechargeYes(String id, String count) {
        // Posts the game ID and number to /api/sale. On error 0 the new stock from the response
        // replaces the shown stock, then homeInit and, with the club on, homeStatistics reload the
        // rest; 102 goes to login; other codes show the msg.
        try {
            String url = MyApplication.url + "/api/sale";
            OkHttpUtils.post()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .addParams("game_user_id", id)
                    .addParams("number", count)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastControll.showToast("网络错误，请重试！", getActivity());
                            Loading.closeLoading();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                // The stock view is updated from this response first, so the sale
                                // limit in rechargeDialog is current even before homeInit returns.
                                if (error == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    int repertory = data.getInt("repertory");
                                    tvRepertory.setText("" + repertory);
                                    ToastControll.showToast("充卡成功", getActivity());
                                    if (StatusControl.showClub) {
                                        homeStatistics();
                                    }
                                    homeInit();
                                } else if (error == 102) {
                                    TokenExpired.goLogin(getActivity());
                                } else {
                                    ToastControll.showToast(json.getString("msg"), getActivity());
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

    //下载圆形头像
    private void downLoad(String avatar, final CircleImageView cvHead) {
        // Loads an avatar into the given circle view; a failed download leaves the view unchanged.
        try {
            OkHttpUtils.get()
                    .url(avatar)
                    .build()
                    .execute(new BitmapCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(Bitmap response, int id) {
                            try {
                                cvHead.setImageBitmap(response);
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
     * Returns the bitmap from the last successful downloadAvatar, or null before that.
     */
    public Bitmap getHead() {
        return bitmap;
    }

    //隐藏软键盘
    public void hideSoftInputView() {
        // Hides the keyboard from the view holding focus unless the window's soft input mode
        // equals the hidden state; does nothing when no view has focus.
        try {
            InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            // The whole softInputMode value is compared, so a mode that combines the hidden state
            // with an adjust flag does not match and the keyboard is still hidden.
            if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getActivity().getCurrentFocus() != null) {
                    manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the h5pay library; the result text is forwarded as H5PAYERROR through the handler,
     * so the toast and the Loading close run on the handler's looper whatever thread the library
     * calls from.
     */
    @Override
    public void getResult(String result) {
        Message msg = handler.obtainMessage();
        msg.what = StatusControl.H5PAYERROR;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    //tip
    private void tip() {
        // Checks the club setup state at /api/friends/is-tip and is called on the NETWORK
        // broadcast. Codes 101, 102 and 103 each set exactly one of StatusControl.isFirst,
        // isSetManagerId and isFenxiangQun and broadcast CLICKCLUB, SETMANAGERID or FENXIANGQUN;
        // any other code clears all three and broadcasts nothing. Failures are silent.
        String url = MyApplication.url + "/api/friends/is-tip";
        OkHttpUtils.get()
                .url(url)
                .addHeader(MyApplication.head, MyApplication.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int error = json.getInt("error");
                            if (error == 101) {
                                StatusControl.isFirst = true;
                                StatusControl.isSetManagerId = false;
                                StatusControl.isFenxiangQun = false;
                                Intent intent = new Intent();
                                intent.setAction("CLICKCLUB");
                                getActivity().sendBroadcast(intent);
                            } else if (error == 102) {
                                StatusControl.isFirst = false;
                                StatusControl.isSetManagerId = true;
                                StatusControl.isFenxiangQun = false;
                                Intent intent = new Intent();
                                intent.setAction("SETMANAGERID");
                                getActivity().sendBroadcast(intent);
                            } else if (error == 103) {
                                StatusControl.isFirst = false;
                                StatusControl.isSetManagerId = false;
                                StatusControl.isFenxiangQun = true;
                                Intent intent = new Intent();
                                intent.setAction("FENXIANGQUN");
                                getActivity().sendBroadcast(intent);
                            } else {
                                StatusControl.isFirst = false;
                                StatusControl.isSetManagerId = false;
                                StatusControl.isFenxiangQun = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the new-coin-reward notice with auto cancel; tapping it opens MainActivity. The fixed
     * id 2 makes a later DAIKAITIP replace the earlier notice rather than add one, and request
     * code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent.
     */
    private void notification() {
        try {
            NotificationManager nm = (NotificationManager) getActivity().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    getActivity());
            mBuilder.setTicker("通知");// 第一次提示消息的时候显示在通知栏上
            mBuilder.setSmallIcon(R.mipmap.xy_icon);
            mBuilder.setContentTitle("吉祥推广");
            mBuilder.setContentText("您有新的元宝奖励可领取，点击查看");
            mBuilder.setAutoCancel(true);
            Intent resultIntent = new Intent(getActivity(),
                    MainActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(getActivity(), 0,
                    resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pIntent);
            nm.notify(2, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the first resume after creation, when isFirst is still true, and on later resumes
     * refreshes the summary and, with the club on, the statistics. No refresh runs while the
     * binding dialog field is non-null.
     */
    @Override
    public void onResume() {
        if (!isFirst) {
            if (dialog == null) {
                homeInit();
                if (StatusControl.showClub) {
                    homeStatistics();
                }
            }
        }
        isFirst = false;
        super.onResume();
    }

    /**
     * Unregisters the receiver registered in onCreateView and sets isFirst back to true.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(myReciver);
        isFirst = true;
        super.onDestroy();
    }

    /**
     * Maps each broadcast action to a refresh: PAYSUCCESS and FLUSHUSER reload the summary,
     * RECHARGESUCEESS and NETWORK also reload statistics with the club on (NETWORK runs tip
     * first), DAIKAITIP shows the tip badge and a notification, and HOMEREFRESHANN loads the
     * announcements carried in the intent.
     */
    private class MyReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A switch on a String throws NullPointerException for a null action, which the
                // catch below only logs.
                switch (action) {
                    case "PAYSUCCESS":
                        homeInit();
                        break;
                    case "RECHARGESUCEESS":
                        homeInit();
                        if (StatusControl.showClub) {
                            homeStatistics();
                        }
                        break;
                    case "NETWORK":
                        tip();
                        homeInit();
                        if (StatusControl.showClub) {
                            homeStatistics();
                        }
                        break;
                    case "FLUSHUSER":
                        homeInit();
                        break;
                    case "DAIKAITIP":
                        // Sets the badge image and makes it visible; getJiangli hides it again
                        // after a successful claim.
                        ivTip.setVisibility(View.VISIBLE);
                        ivTip.setImageResource(R.mipmap.tip);
                        notification();
                        break;
                    case "RefreshUserStatistics":
                        if (StatusControl.showClub) {
                            homeStatistics();
                        }
                        break;
                    case "HOMEREFRESHANN":
                        //刷新公告
                        if (!StatusControl.showClub) {
                            // Only the non-club layout shows announcements. The intent must carry
                            // a Serializable 'ann'; a missing extra throws and is only logged.
                            ann = (Announcement) intent.getSerializableExtra("ann");
                            // Error 0 with at least one row fills a new adapter over those rows;
                            // otherwise the list is hidden and the empty-state view shown.
                            if (ann.getError() == 0 && ann.getData().getRow().size() > 0) {
                                llListview.setVisibility(View.VISIBLE);
                                llZan.setVisibility(View.GONE);
                                annList = ann.getData().getRow();
                                adapter = new HomeAnnouncementAdapter(getActivity(), annList);
                                lvAnn.setAdapter(adapter);
                            } else {
                                llListview.setVisibility(View.GONE);
                                llZan.setVisibility(View.VISIBLE);
                            }
                        }

                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
