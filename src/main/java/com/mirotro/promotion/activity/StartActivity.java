/*
 * Splash screen that shows the stored app version and starts three GET requests at once: the
 * auto-sale address, the open-room address and the feature switches. After a two-second wait it
 * opens one of two login screens. Navigation needs both the wait to end and the switch request to
 * succeed, and whichever of the two comes second starts the login screen: the timer checks
 * isSuccess and the switch response checks isTimeout. A connectivity receiver, registered here and
 * removed in onDestroy, keeps StatusControl.ISNETWORK current and repeats requests whose failure
 * flags are still set.
 */
package com.mirotro.promotion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.start.AutoSaleStatus;
import com.mirotro.promotion.entity.start.DaikaiStatus;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StartActivity extends AppCompatActivity {
    @ViewInject(R.id.tv_version)
    private TextView tvVersion;

    /**
     * isSuccess is set true only by a switch response whose error is 0, and the timer reads it to
     * decide whether it may navigate itself.
     */
    private boolean isSuccess = false;//是否成功调用接口
    private boolean isTimeout = false;//启动页等待是否已超时
    private boolean display = false;//是否显示手机号登录
    private boolean isFail = false;//是否调用失败

    /**
     * isStartFail starts true, so a connectivity broadcast that arrives before either status
     * response repeats both address requests. A success clears it only when the other address has
     * arrived too, so a failure of one is not lost when the other succeeds.
     */
    private boolean isStartFail = true;//是否请求自动代开和自动托管启动地址失败

    private NetworkReceiver receiver = null;//网络监听器

    private String version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        try {
            x.view().inject(this);

            // The stored version falls back to "1.1.2" when the preference is absent, and it must
            // be read before init(), whose URL ends with it.
            version = getSharedPreferences("version", Context.MODE_PRIVATE).getString("version", "1.1.2");
            tvVersion.setText("V " + version);
            MyApplication.version = version;
            // The three requests run concurrently and their callbacks may arrive in any order, but
            // only init() affects navigation.
            getAutoSaleStatus();
            getDaikaiStatus();
            init();

            receiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The connectivity broadcast is sticky, so registering usually delivers the current
            // state at once, which sets StatusControl.ISNETWORK before the timer below reads it.
            registerReceiver(receiver, filter);

            // Two seconds after start, if the network is up and the switches have already arrived,
            // login opens now; otherwise the timeout is recorded and navigation is left to the
            // switch response.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //启动页已退出则不再跳转
                    if (isFinishing()) {
                        return;
                    }
                    //判断是否可用
                    if (StatusControl.ISNETWORK) {
                        //判断是否获取数据成功
                        if (isSuccess) {
                            // displayPhoneLogin from the server picks LoginTestActivity when true
                            // and LoginActivity when false, and finish() takes the splash off the
                            // back stack.
                            if (display) {
                                Intent intent = new Intent(StartActivity.this, LoginTestActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // If the switch request has failed rather than being slow, nothing
                            // navigates until a connectivity change repeats init() and that call
                            // succeeds.
                            isTimeout = true;
                        }
                    } else {
                        isTimeout = true;
                    }
                }
            }, 2000);
        } catch (Exception e) {

        }
    }

    /**
     * 获取自动托管状态信息
     */
    private void getAutoSaleStatus() {
        try {
            String url = MyApplication.url + "/api/auto-sale-addr";
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure marks the start addresses as failed, so the next
                            // connectivity broadcast repeats both address requests.
                            isStartFail = true;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                // The parsed status is kept on the application object for other
                                // screens; if parsing throws, isStartFail keeps its previous
                                // value.
                                AutoSaleStatus autosaleStatus = gson.fromJson(response, AutoSaleStatus.class);
                                MyApplication.getApp().setAutoSaleStatus(autosaleStatus);
                                isStartFail = MyApplication.getApp().getDaikaiStatus() == null;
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
     * 获取代开状态信息
     */
    private void getDaikaiStatus() {
        try {
            String url = MyApplication.url + "/api/open-room-addr";
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            isStartFail = true;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                DaikaiStatus daikaiStatus = gson.fromJson(response, DaikaiStatus.class);
                                MyApplication.getApp().setDaikaiStatus(daikaiStatus);
                                isStartFail = MyApplication.getApp().getAutoSaleStatus() == null;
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
     * 初始化数据
     */
    private void init() {
        //获取推广员审核信息
        String url = MyApplication.url + "/api/enable/android/" + version;
        // The switch URL carries the version; for example, version 1.1.2 gives the base URL +
        // "/api/enable/android/1.1.2".
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // isFail lets the connectivity receiver repeat this request later.
                        isFail = true;
                        ToastControll.showToast("网络连接不可用，请稍后重试！", StartActivity.this);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing or non-integer "error" throws into the catch below, which
                            // also sets isFail.
                            int error = json.getInt("error");
                            if (error == 0) {
                                // All eight switches are read before any is stored, so a missing
                                // key throws before StatusControl changes. displayPhoneLogin is
                                // read after the stores, so if only that key is missing the
                                // switches are updated but isSuccess stays false.
                                JSONObject enable = json.getJSONObject("enable");
                                //商城显示状况
                                boolean mall = enable.getBoolean("mall");
                                //游戏限制是否开启
                                boolean gameLimit = enable.getBoolean("gameLimit");
                                //亲友圈功能是否开启
                                boolean clubFlag = enable.getBoolean("clubFlag");
                                //代开功能
                                boolean displayOpenRoom = enable.getBoolean("displayOpenRoom");
                                //自动托管功能
                                boolean displayAutoSale = enable.getBoolean("displayAutoSale");
                                //代理的代开功能是否开启
                                boolean agentDisplayOpenRoom = enable.getBoolean("agentDisplayOpenRoom");
                                //代理的自动托管功能是否开启
                                boolean agentDisplayAutoSale = enable.getBoolean("agentDisplayAutoSale");
                                //亲友圈Tab是否显示
                                boolean showClub = enable.getBoolean("showClub");

                                StatusControl.GAMELIMIT = gameLimit;
                                StatusControl.CLUBFLAG = clubFlag;
                                StatusControl.MALL = mall;
                                StatusControl.DISPLAYOPENROOM = displayOpenRoom;
                                StatusControl.DISPLAYAUTOSALE = displayAutoSale;
                                StatusControl.agentDisplayAutoSale = agentDisplayAutoSale;
                                StatusControl.agentDisplayOpenRoom = agentDisplayOpenRoom;
                                StatusControl.showClub = showClub;

                                display = enable.getBoolean("displayPhoneLogin");
                                // isSuccess is set before isTimeout is checked, so if the timer
                                // has not fired yet it will see this flag and navigate itself.
                                isSuccess = true;
                                if (isTimeout) {
                                    if (display) {
                                        Intent intent = new Intent(StartActivity.this, LoginTestActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent intent = new Intent(StartActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            } else {
                                // A non-zero error code counts as failure, so the request is
                                // repeated on the next connectivity change.
                                isFail = true;
                                isSuccess = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isFail = true;
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // receiver stays null if onCreate threw before creating it, and then there is nothing to
        // unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 网络监测
     */
    public class NetworkReceiver extends BroadcastReceiver {
        public NetworkReceiver() {
            super();
        }

        /**
         * As an inner class, the receiver reads and writes the activity's flags and calls its
         * request methods directly, and it queries the activity's ConnectivityManager rather than
         * the passed context.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //网络状态监测
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                StatusControl.ISNETWORK = true;
                // Both address requests are repeated here when isStartFail is set.
                if (isStartFail) {
                    getDaikaiStatus();
                    getAutoSaleStatus();
                }
                if (isFail) {
                    // A repeated init() that succeeds after the timer has fired navigates at once,
                    // because isTimeout is already true. isFail is cleared so that only one
                    // repeat runs at a time; its failure sets it again.
                    isFail = false;
                    init();
                }
            } else {
                ToastControll.showToast("网络连接不可用", StartActivity.this);
                StatusControl.ISNETWORK = false;
            }
        }
    }
}
