/*
 * Registration form screen that collects a WeChat id, a locally generated picture code, a phone
 * number, an SMS code and a region, and posts them to the server. onCreate injects the views,
 * shows a fresh picture code, wires the listeners and asks the server for a region based on the
 * GPS position. The SMS-code request and the registration request both forward their raw JSON
 * reply to the shared handler, which decides by its "error" field what to show. The SMS reply can
 * start a 60-second countdown, and error 102 from any request sends the user to login and closes
 * this screen.
 */
package com.mirotro.promotion.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.GPS;
import com.mirotro.promotion.util.KeyBroadStatus;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.RandomCode;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FillInformationAvtivity extends AppCompatActivity {
    /**
     * The view fields below stay null until x.view().inject(this) runs in onCreate, so no listener
     * or text setter may touch them before that.
     */
    @ViewInject(R.id.ll_fill_information)
    private LinearLayout llParent;
    @ViewInject(R.id.tv_yanzhengma_shengcheng)
    private TextView tvYanzhengma;
    @ViewInject(R.id.et_weixin_tel)
    private EditText etWeixinhao;
    @ViewInject(R.id.et_yanzhengma)
    private EditText etYanzhengma;
    @ViewInject(R.id.tv_server_area_content)
    private TextView tvChooseCity;
    @ViewInject(R.id.et_tel)
    private EditText etTel;
    @ViewInject(R.id.et_xinxi_yanzhengma)
    private EditText etDuanxinyanzhengma;
    @ViewInject(R.id.tv_huoqu_yanzhengma)
    private TextView tvHuoquyanzhengma;
    @ViewInject(R.id.bt_commit)
    private Button btCommit;
    /**
     * Current picture code, set in onCreate and on each tap of tvYanzhengma; the commit button
     * compares the typed code with this exact string.
     */
    private String yanzhengma = "";
    /**
     * Sentinel text meaning no region has been chosen yet; the commit check refuses to submit
     * while city still equals it, and only init or selectAddress replace it.
     */
    private String city = "请选择城市";
    /**
     * Built with no Looper argument, so it is bound to the looper of the thread constructing the
     * activity, and its messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Two kinds of message arrive here, each carrying the raw response body in obj: the
            // SMS-code reply from sendHQYZM and the registration reply from sendCommit.
            switch (msg.what) {
                case StatusControl.HUOQUSHOUJIYANZHENGMA:
                    try {
                        // sendHQYZM leaves the loading dialog open on success, so it is closed
                        // here before the body is parsed.
                        Loading.closeLoading();
                        String data = (String) msg.obj;
                        JSONObject obj = new JSONObject(data);
                        int error = obj.getInt("error");
                        // On success the button stays disabled and Sixty counts down before it is
                        // enabled again; if the body is not valid JSON the exception is only
                        // printed and the button keeps the disabled state set by its click
                        // listener.
                        if (error == 0) {
                            tvHuoquyanzhengma.setEnabled(false);
                            Sixty();
                        } else if (error == 102) {
                            TokenExpired.goLogin(FillInformationAvtivity.this);
                            finish();
                        } else {
                            ToastControll.showToast("发送失败", FillInformationAvtivity.this);
                            tvHuoquyanzhengma.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The loading dialog was already closed in sendCommit's onResponse before this
                // message was sent.
                case StatusControl.REGISTESUCCESS://注册
                    try {
                        String data = (String) msg.obj;
                        JSONObject obj = new JSONObject(data);
                        int error = obj.getInt("error");
                        if (error == 0) {
                            ToastControll.showToast("注册成功", FillInformationAvtivity.this);
                            Intent intent = new Intent(FillInformationAvtivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (error == 1) {
                            String msg1 = obj.getString("msg");
                            ToastControll.showToast(msg1, FillInformationAvtivity.this);
                        } else if (error == 102) {
                            TokenExpired.goLogin(FillInformationAvtivity.this);
                            finish();
                        } else {
                            String ms = obj.getString("msg");
                            ToastControll.showToast(ms, FillInformationAvtivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };
    /**
     * 设置验证码时间
     */
    private int count = 60;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection so that the annotated ids can be found in the
        // view tree.
        setContentView(R.layout.activity_fill_information);
        try {
            MyApplication.list.add(this);
            x.view().inject(this);
            // Generated before setListeners so the picture code is already on screen and in
            // yanzhengma when the commit button becomes usable.
            yanzhengma = RandomCode.getSecurityCode();
            tvYanzhengma.setText(yanzhengma);
            setListeners();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init() {
        try {
            // GPS.gps returns a comma-separated pair; the part after the comma goes into the path
            // first, then the part before it. If the string has no comma the index 1 lookup
            // throws, the catch below prints it and no request is made.
            String url = MyApplication.url + "/api/region/" + GPS.gps(this).split(",")[1] + "/" + GPS.gps(this).split(",")[0];
            OkHttpUtils.get().url(url).addHeader(MyApplication.head, MyApplication.token).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    try {
                        ToastControll.showToast("网络错误，请重试！", FillInformationAvtivity.this);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int error = obj.getInt("error");
                        // Only error 0 with a non-empty "data" fills in the region, updating both
                        // the label and city so the commit check passes; other error codes except
                        // 102 are ignored and leave the placeholder.
                        if (error == 0) {
                            String data = obj.getString("data");
                            if (!TextUtils.isEmpty(data)) {
                                tvChooseCity.setText(data);
                                city = data;
                            }
                        } else if (error == 102) {
                            TokenExpired.goLogin(FillInformationAvtivity.this);
                            finish();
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


    private void setListeners() {
        try {
            // Replaces both the stored and the displayed picture code, so the commit compares
            // against the newest one.
            tvYanzhengma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        yanzhengma = RandomCode.getSecurityCode();
                        tvYanzhengma.setText(yanzhengma);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etWeixinhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Acts only when the field is neither focusable nor focusable in touch
                        // mode; it then makes it focusable, focuses it and opens the keyboard when
                        // KeyBroadStatus reports it hidden. A field that is already focusable is
                        // left to normal touch handling.
                        if (!etWeixinhao.isFocusable() && !etWeixinhao.isFocusableInTouchMode()) {
                            etWeixinhao.setFocusable(true);
                            etWeixinhao.setFocusableInTouchMode(true);
                            etWeixinhao.requestFocus();
                            if (!(KeyBroadStatus.isShowKeyboard(FillInformationAvtivity.this, etWeixinhao))) {
                                InputMethodManager imm = (InputMethodManager) etWeixinhao.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                // toggleSoftInput with show flags 0 and hide flags HIDE_NOT_ALWAYS
                                // shows the keyboard here, because this branch runs only when it
                                // was reported hidden.
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etYanzhengma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same focus-and-keyboard handling as the WeChat field, applied to the
                        // picture-code field.
                        if (!etYanzhengma.isFocusable() && !etYanzhengma.isFocusableInTouchMode()) {
                            etYanzhengma.setFocusable(true);
                            etYanzhengma.setFocusableInTouchMode(true);
                            etYanzhengma.requestFocus();
                            if (!(KeyBroadStatus.isShowKeyboard(FillInformationAvtivity.this, etYanzhengma))) {
                                InputMethodManager imm = (InputMethodManager) etYanzhengma.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same focus-and-keyboard handling, applied to the phone field.
                        if (!etTel.isFocusable() && !etTel.isFocusableInTouchMode()) {
                            etTel.setFocusable(true);
                            etTel.setFocusableInTouchMode(true);
                            etTel.requestFocus();
                            if (!(KeyBroadStatus.isShowKeyboard(FillInformationAvtivity.this, etTel))) {
                                InputMethodManager imm = (InputMethodManager) etTel.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etDuanxinyanzhengma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Same focus-and-keyboard handling, applied to the SMS-code field.
                        if (!etDuanxinyanzhengma.isFocusable() && !etDuanxinyanzhengma.isFocusableInTouchMode()) {
                            etDuanxinyanzhengma.setFocusable(true);
                            etDuanxinyanzhengma.setFocusableInTouchMode(true);
                            etDuanxinyanzhengma.requestFocus();
                            if (!(KeyBroadStatus.isShowKeyboard(FillInformationAvtivity.this, etDuanxinyanzhengma))) {
                                InputMethodManager imm = (InputMethodManager) etDuanxinyanzhengma.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            tvHuoquyanzhengma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Disabled before any check so that repeated taps cannot send several
                        // requests; the empty and invalid branches enable it again, while a valid
                        // number keeps it disabled until the reply is handled.
                        tvHuoquyanzhengma.setEnabled(false);
                        String tel = etTel.getText().toString();
                        if (!TextUtils.isEmpty(tel)) {
                            if (judgeTel(tel)) {
                                tvHuoquyanzhengma.setEnabled(false);
                                // Only numbers accepted by judgeTel are sent, for example
                                // 13812345678; the reply arrives in the handler under
                                // HUOQUSHOUJIYANZHENGMA.
                                sendHQYZM(tel);
                            } else {
                                ToastControll.showToast("手机号格式不正确，请重新输入", FillInformationAvtivity.this);
                                tvHuoquyanzhengma.setEnabled(true);
                            }
                        } else {
                            ToastControll.showToast("请填写手机号码", FillInformationAvtivity.this);
                            tvHuoquyanzhengma.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String wechat_id = etWeixinhao.getText().toString().trim();
                        String phoneSmsCaptcha = etDuanxinyanzhengma.getText().toString().trim();
                        String phone = etTel.getText().toString().trim();
                        String region = tvChooseCity.getText().toString().trim();
                        String imageSmsCaptcha = etYanzhengma.getText().toString().trim();
                        // Every field is trimmed before the emptiness test, so input made only of
                        // spaces counts as empty; the region must also differ from the placeholder
                        // held in city.
                        if (TextUtils.isEmpty(wechat_id) || TextUtils.isEmpty(phoneSmsCaptcha) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(region) || TextUtils.isEmpty(imageSmsCaptcha) || city.equals("请选择城市")) {
                            ToastControll.showToast("请将信息填写完整", FillInformationAvtivity.this);
                            return;
                        }
                        // The picture code is checked only on the device, with a case-sensitive
                        // exact match against yanzhengma; the server receives just the SMS code.
                        if (yanzhengma.equals(imageSmsCaptcha)) {
                            // The loading dialog opened here is closed by sendCommit's onError or
                            // onResponse.
                            Loading.showLoading(FillInformationAvtivity.this);
                            sendCommit(wechat_id, phoneSmsCaptcha, phone, region);
                        } else {
                            ToastControll.showToast("图片验证码不正确", FillInformationAvtivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            tvChooseCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAddress();
                }
            });
            // Returning true consumes every touch on the background layout, so touching outside
            // the inputs just hides the keyboard.
            llParent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInputView();
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择地址
     */
    private void selectAddress() {
        try {
            // The keyboard is hidden first so it does not cover the picker dialog.
            hideSoftInputView();
            CityPicker cityPicker = new CityPicker.Builder(this).textSize(17)
                    .title("地址选择").titleBackgroundColor("#FFFFFF")
                    .confirTextColor("#DA9137")
                    .cancelTextColor("#696969")
                    .province("北京市").city("北京市").district("昌平区")
                    .textColor(Color.parseColor("#000000"))
                    .provinceCyclic(true).cityCyclic(false)
                    .districtCyclic(false)
                    .visibleItemsCount(7)
                    .itemPadding(20)
                    .onlyShowProvinceAndCity(false)
                    .build();
            cityPicker.show();
            //监听方法，获取选择结果
            cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
                @Override
                public void onSelected(String... citySelected) {
                    //省份
                    String province = citySelected[0];
                    //城市
                    String city = citySelected[1];
                    //区县
                    String district = citySelected[2];
                    String code = citySelected[3];
                    //为TextView赋值
                    tvChooseCity.setText(province.trim() + "," + city.trim() + "," +
                            district.trim());
                    // The local variable named city hides the field, so the field has to be
                    // reached through FillInformationAvtivity.this; writing it clears the
                    // placeholder that blocks the commit.
                    FillInformationAvtivity.this.city = province.trim() + "," + city.trim() + "," +
                            district.trim();
                }

                @Override
                public void onCancel() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     */
    private void sendCommit(String wechat_id, String phoneSmsCaptcha, String phone, String region) {
        try {
            String url = MyApplication.url + "/api/register";
            // The token header from MyApplication goes with every request of this screen.
            OkHttpUtils.post().url(url).addHeader(MyApplication.head, MyApplication.token).
                    addParams("wechat_id", wechat_id)
                    .addParams("phoneSmsCaptcha", phoneSmsCaptcha)
                    .addParams("phone", phone)
                    .addParams("region", city)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastControll.showToast("注册失败", FillInformationAvtivity.this);
                    Loading.closeLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // The dialog is closed before the reply is forwarded, so the handler's
                        // REGISTESUCCESS branch does not close it again.
                        Loading.closeLoading();
                        // The body is sent unparsed; all interpretation of the "error" code
                        // happens in the handler.
                        Message message = handler.obtainMessage();
                        message.what = StatusControl.REGISTESUCCESS;
                        message.obj = response;
                        handler.sendMessage(message);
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
     * 发送获取信息验证码
     */
    private void sendHQYZM(String tel) {
        try {
            // This dialog is closed in onError here or by the handler once the reply is parsed.
            Loading.showLoading(this);
            String url = MyApplication.url + "/api/common/captcha/phone";
            OkHttpUtils.post().url(url).addHeader(MyApplication.head, MyApplication.token).addParams("phone", tel).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure re-enables the button so the user can ask again without
                    // waiting for a countdown.
                    ToastControll.showToast("发送失败", FillInformationAvtivity.this);
                    tvHuoquyanzhengma.setEnabled(true);
                    Loading.closeLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        Message message = handler.obtainMessage();
                        message.what = StatusControl.HUOQUSHOUJIYANZHENGMA;
                        message.obj = response;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Re-enables the button if building or starting the request throws, because the click
            // listener had disabled it.
            tvHuoquyanzhengma.setEnabled(true);
        }
    }

    /**
     * 设置60秒倒计时器
     */
    private void Sixty() {
        try {
            // A local Handler that hides the field handler; it is created on the thread running
            // Sixty, which is the field handler's thread, since only handleMessage calls Sixty.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // count-- hands i the value before the decrement: the first tick one second
                    // after the call shows "60s", then "59s" down to "0s" over 61 ticks; the next
                    // tick sees -1, restores the label and enables the button. count is reset to
                    // 60 only there, so a new countdown starts from 60.
                    int i = count--;
                    if (i >= 0) {
                        tvHuoquyanzhengma.setText(i + "s");
                        // The runnable posts itself again, so only one chain of ticks runs per
                        // Sixty call.
                        handler.postDelayed(this, 1000);
                    } else {
                        tvHuoquyanzhengma.setText("获取验证码");
                        tvHuoquyanzhengma.setEnabled(true);
                        count = 60;
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是手机号
     *
     * @return true or false
     */
    static boolean judgeTel(String tel) {
        // String.matches demands that the whole string match, so each accepted number has exactly
        // 11 digits: 13 plus any 9 digits, 14 then 5 or 7, 15 then any digit but 4, 18 then any
        // digit but 3 or 4, or 17 then 0, 6, 7 or 8, each followed by 8 digits. For example
        // 14712345678 passes and 14612345678 fails.
        String regex = "13\\d{9}|14[57]\\d{8}|15[012356789]\\d{8}|18[01256789]\\d{8}|17[0678]\\d{8}";
        return tel.matches(regex);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputView() {
        try {
            InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
            // The whole softInputMode value is compared with SOFT_INPUT_STATE_HIDDEN, and the
            // keyboard is hidden only when some view holds focus, since its window token is
            // needed.
            if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                if (getCurrentFocus() != null)
                    manager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //禁用返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so no key, back included, reaches the Activity's
        // default handling, and the user cannot leave this screen with the back key.
        return false;
    }
}
