/*
 * Signs the user in with a phone number and an SMS code. Both buttons check the input and then
 * call post, which adds captcha only for login. With no captcha it asks /api/common/captcha/phone
 * for a code and, on success, starts the sixty countdown. With a captcha it logs in at
 * /api/login/phone, stores the token and opens MainActivity with the extra test. count is shared
 * by the countdown and the error paths, and the error paths re-enable the code button only when no
 * countdown is running.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.ToastControll;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 手机号加短信验证码登录，登录后以测试模式进入首页
 */
public class LoginTestActivity extends AppCompatActivity {
    @ViewInject(R.id.et_tel)
    private EditText etTel;
    @ViewInject(R.id.et_xinxi_yanzhengma)
    private EditText etCaptcha;
    @ViewInject(R.id.tv_huoqu_yanzhengma)
    private TextView tvHuoquyanzhengma;
    @ViewInject(R.id.bt_login)
    private Button btLogin;
    /**
     * Seconds left in the countdown, where 60 means idle; sixty decrements it every second and
     * sets it back to 60 when it ends.
     */
    private int count = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_test);
        try {
            MyApplication.list.add(this);
            x.view().inject(this);
            setListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        tvHuoquyanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String tel = etTel.getText().toString().trim();
                    if (TextUtils.isEmpty(tel)) {
                        ToastControll.showToast("请填写手机号码", LoginTestActivity.this);
                    } else if (!FillInformationAvtivity.judgeTel(tel)) {
                        ToastControll.showToast("手机号格式不正确，请重新输入", LoginTestActivity.this);
                    } else {
                        // Disabled before the request so repeated taps cannot send several codes;
                        // the error paths and the end of the countdown turn it back on.
                        tvHuoquyanzhengma.setEnabled(false);
                        post("/api/common/captcha/phone", tel, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String tel = etTel.getText().toString().trim();
                    String captcha = etCaptcha.getText().toString().trim();
                    if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(captcha)) {
                        ToastControll.showToast("请将信息填写完整", LoginTestActivity.this);
                    } else if (!FillInformationAvtivity.judgeTel(tel)) {
                        ToastControll.showToast("手机号格式不正确，请重新输入", LoginTestActivity.this);
                    } else {
                        post("/api/login/phone", tel, captcha);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * captcha为空时发送验证码，否则登录
     */
    private void post(String path, String tel, final String captcha) {
        try {
            Loading.showLoading(this);
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(MyApplication.url + path)
                    .addParams("phone", tel);
            if (captcha != null) {
                builder.addParams("captcha", captcha);
            }
            builder.build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Loading.closeLoading();
                            // count == 60 means no countdown is running, so the button comes back
                            // on. During a countdown a failed login leaves it disabled, and the
                            // countdown releases it when it ends.
                            tvHuoquyanzhengma.setEnabled(count == 60);
                            ToastControll.showToast("网络错误，请重试！", LoginTestActivity.this);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                JSONObject json = new JSONObject(response);
                                if (json.getInt("error") != 0) {
                                    tvHuoquyanzhengma.setEnabled(count == 60);
                                    ToastControll.showToast(json.getString("msg"), LoginTestActivity.this);
                                } else if (captcha == null) {
                                    sixty();
                                } else {
                                    MyApplication.getApp().setToken(json.getJSONObject("data").getString("token"));
                                    Intent intent = new Intent(LoginTestActivity.this, MainActivity.class);
                                    // MainActivity gets the extra "test" with the value "test";
                                    // the WeChat login in LoginActivity does not set it.
                                    intent.putExtra("test", "test");
                                    startActivity(intent);
                                    finish();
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

    /**
     * 60秒后才能再次获取验证码
     */
    private void sixty() {
        // new Handler() binds to the calling thread's looper, so sixty must run on a thread that
        // has one; the runnable then updates the TextView on that thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Post-decrement, so the shown value i is the old count. Starting from 60 the
                // label reads 60s, 59s ... 0s, which is 61 ticks one second apart. The tick after
                // 0 sees i = -1, restores the text, turns the button back on and resets count to
                // 60.
                int i = count--;
                if (i >= 0) {
                    tvHuoquyanzhengma.setText(i + "s");
                    handler.postDelayed(this, 1000);
                } else {
                    tvHuoquyanzhengma.setText("获取验证码");
                    tvHuoquyanzhengma.setEnabled(true);
                    count = 60;
                }
            }
        });
    }
}
