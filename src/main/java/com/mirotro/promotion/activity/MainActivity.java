/*
 * Hosts the app's main screen, where a bottom radio group drives a pager of three or four
 * fragments depending on StatusControl.showClub, and relays events between those fragments as
 * broadcasts. onCreate builds the pager, deletes a Promotion folder on external storage and
 * registers two receivers: one tracks connectivity into StatusControl.ISNETWORK, the other handles
 * app actions such as opening the push socket. The socket subscription turns each server text
 * message into a matching broadcast and sends the text back. After a payment, onResume opens a
 * bottom dialog that polls the order result about once a second, with isPaySuccess and size shared
 * between the polling loop and the network callback.
 */
package com.mirotro.promotion.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.hubert.library.Controller;
import com.app.hubert.library.HighLight;
import com.app.hubert.library.NewbieGuide;
import com.app.hubert.library.OnGuideChangedListener;
import com.dhh.websocket.RxWebSocketUtil;
import com.dhh.websocket.WebSocketInfo;
import com.mirotro.h5pay.H5Api;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.fragment.GiftFragment;
import com.mirotro.promotion.fragment.HomeFragment;
import com.mirotro.promotion.fragment.OfficialFragment;
import com.mirotro.promotion.fragment.PlayerFragment;
import com.mirotro.promotion.util.DeleteFile;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.view.MyViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Page indices depend on StatusControl.showClub both when the pager is filled and when tabs are
 * mapped to pages; with the club tab hidden, gift and official move down one index.
 */
public class MainActivity extends AppCompatActivity {
    @ViewInject(R.id.rb_home)
    private RadioButton rbHome;
    @ViewInject(R.id.rb_club)
    private RadioButton rbClub;
    @ViewInject(R.id.rb_gift)
    private RadioButton rbGift;
    @ViewInject(R.id.rb_official)
    private RadioButton rbOfficial;
    @ViewInject(R.id.rg_bottom_bar)
    private RadioGroup rgBottomBar;
    @ViewInject(R.id.viewpager)
    private MyViewPager viewPager;
    /**
     * fragments is read on every getItem and getCount call, so its order defines the page indices
     * that all setCurrentItem calls rely on.
     */
    private MyPagerAdapter adapter;
    private List<Fragment> fragments;
    private boolean isGift = false;
    private MyReciver myReciver;
    private WebSocket webSocket;
    private Subscription subscription;//推送连接，新连接或退出时关闭
    private NetworkReceiver receiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // All setup shares one try block, so an exception stops every later step, such as
        // registering the receivers, and is only printed.
        try {
            Loading.showLoading(this);
            // Injection must run before any use of rbClub, rgBottomBar or viewPager below, since
            // those fields stay null until xUtils fills them.
            x.view().inject(this);
            MyApplication.list.add(this);
            // Only the exact extra "test" sets ISTEST to true; a missing extra or any other value
            // sets it to false, so each launch overwrites the flag.
            String isTest = getIntent().getStringExtra("test");
            if ("test".equals(isTest)) {
                StatusControl.ISTEST = true;
            }else {
                StatusControl.ISTEST =false;
            }
            // The same showClub flag is read again in the tab listener, so both places agree on
            // whether the club page exists.
            if (StatusControl.showClub) {
                rbClub.setVisibility(View.VISIBLE);
                setAdapter();
            }else {
                rbClub.setVisibility(View.GONE);
                setAdapterOther();
            }
            setListeners();
            // Deletes the Promotion directory under external storage each time this activity is
            // created.
            String path = Environment.getExternalStorageDirectory() + "/Promotion";
            DeleteFile.delete(new File(path));
            receiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            // Each connectivity change triggers NetworkReceiver, which refreshes
            // StatusControl.ISNETWORK.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver,filter);
            myReciver = new MyReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("HELP");
            intentFilter.addAction("GETWEBSOCKET");
            intentFilter.addAction("CLICKCLUB");
            intentFilter.addAction("SETMANAGERID");
            intentFilter.addAction("FENXIANGQUN");
            // Registered with a package-scoped permission, so only senders that hold it reach
            // MyReciver.
            registerReceiver(myReciver,intentFilter,getPackageName() + ".permission.BROADCAST",null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows a one-step highlight around the club tab, built with alwaysShow(true) and
     * setEveryWhereCancelable(false); runs when a CLICKCLUB broadcast arrives.
     */
    private void guide(){
        try {
            Controller controller = NewbieGuide.with(this)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {

                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            // When the guide is removed, the club tab is checked, the pager moves
                            // to page 1 and ISFITST is broadcast.
                            rbClub.setChecked(true);
                            viewPager.setCurrentItem(1,false);
                            Intent intent = new Intent();
                            intent.setAction("ISFITST");
                            sendBroadcast(intent);
                        }
                    })
                    .setLabel("第一步")
                    .setBackgroundColor(getResources().getColor(R.color.xian))
                    .addHighLight(rbClub, HighLight.Type.CIRCLE)
                    .setEveryWhereCancelable(false)
                    .setLayoutRes(R.layout.drawable_dialog1,R.id.rb_club)
                    .alwaysShow(true)
                    .build();
                controller.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a client for the push socket and installs it in the shared RxWebSocketUtil singleton,
     * so it applies to this connection and any later one made through that utility.
     */
    private void webSocket(String path ,final String ip){
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .dns(new Dns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            // The hostname argument is ignored and the given ip is resolved
                            // instead; for an IP literal, getAllByName returns that address
                            // without a lookup.
                            return Arrays.asList(InetAddress.getAllByName(ip));
                        }
                    })
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            request = request.newBuilder()
                                    .addHeader(MyApplication.head, MyApplication.token)
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            RxWebSocketUtil.getInstance().setClient(client);
            String url = MyApplication.urlSocket + path;
            // Unsubscribes the previous subscription before subscribing again.
            if (subscription != null) {
                subscription.unsubscribe();
            }
            subscription = RxWebSocketUtil.getInstance().getWebSocketInfo(url).subscribe(new Action1<WebSocketInfo>() {
                @Override
                public void call(WebSocketInfo webSocketInfo) {
                    webSocket = webSocketInfo.getWebSocket();
                    String result = webSocketInfo.getString();
                    // TextUtils.isEmpty is true for both null and empty, so events without text
                    // send no broadcast and nothing back.
                    if (!TextUtils.isEmpty(result)) {
                        // Exact messages map to broadcasts; RefreshUser becomes FLUSHUSER and
                        // WaitGetOpenRoomAward becomes DAIKAITIP, while the others reuse the
                        // message text as the action.
                        if ("RefreshUser".equals(result)) {
                            Intent intent = new Intent();
                            intent.setAction("FLUSHUSER");
                            sendBroadcast(intent);
                        }else if ("WaitGetOpenRoomAward".equals(result)) {
                            Intent intent = new Intent();
                            intent.setAction("DAIKAITIP");
                            sendBroadcast(intent);
                        }else if ("RefreshClubMemberList".equals(result)) {
                            Intent intent = new Intent();
                            intent.setAction("RefreshClubMemberList");
                            sendBroadcast(intent);
                        }else if ("RefreshNotice".equals(result)) {
                            Intent intent = new Intent();
                            intent.setAction("RefreshNotice");
                            sendBroadcast(intent);
                        }else if ("RefreshActivity".equals(result)) {
                            Intent intent = new Intent();
                            intent.setAction("RefreshActivity");
                            sendBroadcast(intent);
                        }else if ("RefreshUserStatistics".equals(result)) {
                            Intent intent = new Intent();
                            intent.setAction("RefreshUserStatistics");
                            sendBroadcast(intent);
                        }else if (result.contains("RefreshFriends:")) {
                            ToastControll.showToast("加入",MainActivity.this);
                            Intent intent = new Intent();
                            intent.putExtra("result",result);
                            intent.setAction("RefreshFriends");
                            sendBroadcast(intent);
                        }else if (result.contains("RefreshFriendsHasExit:")) {
                            ToastControll.showToast("退出",MainActivity.this);
                            Intent intent = new Intent();
                            intent.putExtra("result",result);
                            intent.setAction("RefreshFriendsCancle");
                            sendBroadcast(intent);
                        }
                        // Every non-empty message, matched or not, is sent back unchanged on the
                        // same socket.
                        webSocket.send(result);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Four-page layout with the club page at index 1; viewPager.setEnabled(false) is called, and
     * pages are switched through setCurrentItem from the tab listener and broadcasts.
     */
    private void setAdapter(){
        try {
            fragments = new ArrayList<>();
            fragments.add(new HomeFragment());
            fragments.add(new PlayerFragment());
            fragments.add(new GiftFragment());
            fragments.add(new OfficialFragment());
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setEnabled(false);
            // A limit of 3 with four pages keeps every page alive, so switching tabs does not
            // destroy fragment views.
            viewPager.setOffscreenPageLimit(3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Three-page layout without the club page, so gift is index 1 and official index 2.
     */
    private void setAdapterOther(){
        try {
            fragments = new ArrayList<>();
            fragments.add(new HomeFragment());
            fragments.add(new GiftFragment());
            fragments.add(new OfficialFragment());
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setEnabled(false);
            // A limit of 2 with three pages keeps all pages alive.
            viewPager.setOffscreenPageLimit(2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Maps tab ids to page indices without page animation, using the same showClub flag that chose
     * the adapter.
     */
    private void setListeners(){
        try {
            rgBottomBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        if (StatusControl.showClub) {
                            // Four pages: home 0, club 1, gift 2, official 3.
                            switch (checkedId) {
                                case R.id.rb_home:
                                    viewPager.setCurrentItem(0, false);
                                    break;
                                case R.id.rb_club:
                                    viewPager.setCurrentItem(1, false);
                                    break;
                                case R.id.rb_gift:
                                    viewPager.setCurrentItem(2, false);
                                    break;
                                case R.id.rb_official:
                                    viewPager.setCurrentItem(3, false);
                                    break;
                            }
                        }else {
                            // Three pages: home 0, gift 1, official 2; the club id has no case
                            // here, which matches the tab being hidden.
                            switch (checkedId) {
                                case R.id.rb_home:
                                    viewPager.setCurrentItem(0, false);
                                    break;
                                case R.id.rb_gift:
                                    viewPager.setCurrentItem(1, false);
                                    break;
                                case R.id.rb_official:
                                    viewPager.setCurrentItem(2, false);
                                    break;
                            }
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
     * Back does not finish the activity; it starts the home screen and returns true, so the
     * activity stays in the background with its socket and receivers still alive.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                ToastControll.cancelToast();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                // If starting the home screen throws, control falls through to the default key
                // handling below.
                e.printStackTrace();
            }
        }
        // Other keys cancel any toast and get the default handling.
        ToastControll.cancelToast();
        return super.onKeyDown(keyCode, event);
    }
    /**
     * While resultDialog is non-null, a pay-result dialog is active. onResume checks it, and the
     * failure and success paths reset it to null.
     */
    private Dialog resultDialog = null;
    /**
     * Countdown for the polling loop, reset to 5 each time a dialog opens and forced to 0 on
     * success.
     */
    private int size = 5;
    @Override
    protected void onResume() {
        // If a dialog is still open on resume, it is dismissed and isPaySuccess is set true so its
        // pending poll tick stops without reposting; 1.5s later the flag is cleared and a fresh
        // dialog starts polling.
        if (resultDialog!=null) {
            resultDialog.dismiss();
            isPaySuccess = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isPaySuccess = false;
                    payResultDialog();
                    H5Api.isPay = false;
                }
            }, 1500);
        }else {
            // H5Api.isPay marks a payment awaiting its result; clearing it right away means the
            // dialog opens once per payment.
            if (H5Api.isPay) {
                payResultDialog();
                H5Api.isPay = false;
            }
        }
        super.onResume();
    }
    /**
     * True while a result is settled or being swapped; the polling runnable reposts itself only
     * while it is false.
     */
    private   boolean isPaySuccess = false;
    /**
     * Resets the countdown, builds a non-cancelable dialog at the bottom of the screen, queries
     * once at once and then once per tick.
     */
    private void payResultDialog(){
        try {
            size = 5;
            resultDialog = new Dialog(MainActivity.this,R.style.style_dialog);
            View view = getLayoutInflater().inflate(R.layout.pay_result_dialog,null);
            final ProgressBar pb = (ProgressBar)view.findViewById(R.id.progressBar);
            final GifImageView giv = (GifImageView)view.findViewById(R.id.iv_success);
            final TextView tvResult = (TextView)view.findViewById(R.id.tv_pay_result);
            resultDialog.setContentView(view);
            resultDialog.setCanceledOnTouchOutside(false);
            resultDialog.setCancelable(false);
            resultDialog.show();
            Window window = resultDialog .getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            // Zero padding plus MATCH_PARENT width lets the dialog span the full screen width; the
            // attributes are applied after show() so the window exists.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            final Handler handler = new Handler();
            // Queries right away, before the first tick.
            payResult(resultDialog,tvResult,giv,pb);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Trace from size 5: ticks at 1s to 5s show 4, 3, 2, 1, 0 and query each time,
                    // and the tick at 6s finds size 0 and takes the failure path, so six queries
                    // in all.
                    if (!isPaySuccess) {
                        if (size > 0) {
                            if (resultDialog!=null)
                                tvResult.setText("正在确认充值结果...("+ -- size+"s)");
                            payResult(resultDialog,tvResult,giv,pb);
                            handler.postDelayed(this, 1000);
                        } else {
                            // The failure path dismisses and clears the dialog, shows a failure
                            // toast and broadcasts the same PAYSUCCESS action as the success path.
                            resultDialog.dismiss();
                            isPaySuccess = false;
                            resultDialog = null;
                            ToastControll.showToast("充值失败",MainActivity.this);
                            Intent intent = new Intent();
                            intent.setAction("PAYSUCCESS");
                            sendBroadcast(intent);
                        }
                    }
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Fetches the result of the order in H5Api.orderid with the auth header; the call is
     * asynchronous, so the polling loop does not wait for it.
     */
    private void payResult(final Dialog dialog1, final TextView tvResult, final GifImageView giv, final ProgressBar pb){
        try {
            String order = H5Api.orderid;
            String url = MyApplication.url + "/api/pay/result/" + order;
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
                                // getInt throws if "error" is missing or not a number; the catch
                                // below swallows that, and the tick continues.
                                int error = json.getInt("error");
                                // Success needs error equal to 0 and a data key; any other reply
                                // leaves the loop running.
                                if (error==0) {
                                    if (json.has("data")){
                                        // Only the UI update and the PAYSUCCESS broadcast depend
                                        // on a non-null dialog; the flags below are set either
                                        // way.
                                        if (dialog1!=null) {
                                            pb.setVisibility(View.GONE);
                                            giv.setVisibility(View.VISIBLE);
                                            giv.setImageResource(R.mipmap.pay_success);
                                            tvResult.setText("支付成功");
                                            Intent intent = new Intent();
                                            intent.setAction("PAYSUCCESS");
                                            sendBroadcast(intent);
                                        }
                                        // Setting isPaySuccess and size to 0 ends the loop: the
                                        // next tick sees the flag and returns without reposting.
                                        isPaySuccess = true;
                                        size = 0;
                                        // Keeps the success image on screen for 1.6s, then
                                        // dismisses the dialog and clears the shared state so a
                                        // later payment can start fresh.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog1.dismiss();
                                                isPaySuccess = false;
                                                resultDialog = null;


                                            }
                                        },1600);
                                    }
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
     * Unregisters both receivers and ends the push subscription, so no broadcasts or socket
     * messages reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        unregisterReceiver(myReciver);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Routes app-internal actions; each case either switches pages and forwards a follow-up
     * broadcast, or starts the guide or the socket.
     */
    public class MyReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                switch (action){
                    case "HELP" :
                        // Moves to page 3 and checks the official tab; check() also fires the tab
                        // listener.
                        viewPager.setCurrentItem(3,false);
                        rgBottomBar.check(R.id.rb_official);
                        Intent intent1 = new Intent();
                        intent1.setAction("OFFICIALUPDATE");
                        sendBroadcast(intent1);
                    break;
                    case "GETWEBSOCKET" :
                        String path = intent.getStringExtra("path");
                        String ip = intent.getStringExtra("ip");
                        // Both extras are required; if either is null or empty, no connection is
                        // opened and any existing subscription is kept.
                        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(ip)) {
                            webSocket(path,ip);
                        }
                    break;
                    case "CLICKCLUB" :
                        guide();
                    break;
                    case "SETMANAGERID" :
                        // Checking the club tab fires the tab listener, and the explicit
                        // setCurrentItem then moves to page 1 as well.
                        rbClub.setChecked(true);
                        viewPager.setCurrentItem(1,false);
                        Intent i = new Intent();
                        i.setAction("SETMANAGERIDSTART");
                        sendBroadcast(i);
                    break;
                    case "FENXIANGQUN" :
                        rbClub.setChecked(true);
                        viewPager.setCurrentItem(1,false);
                        Intent in = new Intent();
                        in.setAction("FENXIANGQUNSTART");
                        sendBroadcast(in);
                    break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Serves pages straight from fragments, so count and order follow whichever list setAdapter or
     * setAdapterOther built.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * On each connectivity broadcast, checks the active network: available sets ISNETWORK true and
     * broadcasts NETWORK, while none or unavailable shows a toast and sets it false.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectionManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which falls into the
            // unavailable branch.
            if (networkInfo != null&&networkInfo.isAvailable()) {
                StatusControl.ISNETWORK = true;
                Intent intent1 = new Intent();
                intent1.setAction("NETWORK");
                sendBroadcast(intent1);
            } else {
                ToastControll.showToast("网络连接不可用",MainActivity.this);
                StatusControl.ISNETWORK=false;
            }
        }
    }
}
