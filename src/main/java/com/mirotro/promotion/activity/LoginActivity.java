/*
 * Signs the user in with WeChat authorization. The login button sends a SendAuth request through
 * MyApplication.api. The code comes back later as a broadcast with action StatusControl.SENDCODE,
 * or StatusControl.CANCLELOGIN on cancel, and LoginReceiver passes the code to login. login posts
 * the code to /api/login, stores the returned token in MyApplication and opens MainActivity; on an
 * error it shows the server's msg. The receiver is registered in onCreate and unregistered in
 * onDestroy, so codes are handled only while this activity exists.
 */
package com.mirotro.promotion.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 微信登录：授权码由WXEntryActivity广播回来，换取token后进入首页
 */
public class LoginActivity extends AppCompatActivity {
    @ViewInject(R.id.bt_login)
    private Button btLogin;
    @ViewInject(R.id.tv_register)
    private TextView tvRegister;
    @ViewInject(R.id.tv_prometer)
    private TextView tvPrometer;
    /**
     * Kept so that onDestroy can unregister the same instance; it stays null if onCreate threw
     * before creating it.
     */
    private LoginReceiver receiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        try {
            MyApplication.list.add(this);
            //登录已失效（过期或注销）时不再保留旧token
            if ("失效".equals(getIntent().getStringExtra("token"))) {
                MyApplication.getApp().setToken(null);
            }
            x.view().inject(this);
            setListeners();
            receiver = new LoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StatusControl.SENDCODE);
            filter.addAction(StatusControl.CANCLELOGIN);
            // Only these two actions reach LoginReceiver, and it treats any action other than
            // SENDCODE as a cancel.
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //微信授权，结果由WXEntryActivity返回
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "promotion_login";
                    MyApplication.api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        tvPrometer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, PrometerActivity.class));
            }
        });
    }

    /**
     * 用微信授权码换取token
     */
    private void login(String code) {
        try {
            // The loading indicator is closed in each callback and in the outer catch, so it is
            // not left showing.
            Loading.showLoading(this);
            String url = MyApplication.url + "/api/login";
            OkHttpUtils.post()
                    .url(url)
                    .addParams("code", code)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            ToastControll.showToast("网络错误，请重试！", LoginActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                // An error of 0 means success; any other value shows msg. A
                                // missing key or a body that is not JSON throws into the catch
                                // below, so the indicator closes and nothing more is shown.
                                if (json.getInt("error") == 0) {
                                    MyApplication.getApp().setToken(json.getJSONObject("data").getString("token"));
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    // Finishing removes the login screen, so pressing back in
                                    // MainActivity does not come back here.
                                    finish();
                                } else {
                                    ToastControll.showToast(json.getString("msg"), LoginActivity.this);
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

    @Override
    protected void onDestroy() {
        // Covers the case where onCreate threw before the receiver was created, since
        // unregistering a receiver that was never registered throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (StatusControl.SENDCODE.equals(intent.getAction())) {
                    login(intent.getStringExtra("code"));
                } else {
                    ToastControll.showToast("已取消登录", LoginActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
