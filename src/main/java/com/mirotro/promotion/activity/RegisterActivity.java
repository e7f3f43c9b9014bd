/*
 * Asks the server for a page address and shows it in a WebView. On create, init sends a GET to
 * "/api/needCheck" and reads error and data.url from the JSON reply; 0 loads the url through
 * initWebView, 102 starts the login flow through TokenExpired and closes this screen, and other
 * values show a network toast. Links open inside the same WebView, and the back key steps back
 * through its history before finishing.
 */
package com.mirotro.promotion.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class RegisterActivity extends AppCompatActivity {
    @ViewInject(R.id.rl_back)
    private RelativeLayout rlBack;
    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the try block, so an inflation error propagates instead of
        // being printed.
        setContentView(R.layout.activity_register);

        try {
            MyApplication.list.add(this);
            x.view().inject(this);
            // The request runs asynchronously, so the back listener below is attached before any
            // response arrives.
            init();
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        RegisterActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void init() {
        try {
            // Loading is shown here; the error callback and every path in onResponse close it.
            Loading.showLoading(this);
            String url = MyApplication.url + "/api/needCheck";
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", RegisterActivity.this);
                            } catch (Exception er) {
                                er.printStackTrace();
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", RegisterActivity.this);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                // A reply without "error", "data" or "url" throws JSONException;
                                // the catch below closes the loading indicator and shows the
                                // network error.
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                if (error == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    String url = data.getString("url");
                                    initWebView(url);
                                } else if (error == 102) {
                                    TokenExpired.goLogin(RegisterActivity.this);
                                    RegisterActivity.this.finish();
                                } else {
                                    ToastControll.showToast("网络错误，请重试！", RegisterActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", RegisterActivity.this);
                            }
                        }
                    });
        } catch (Exception er) {
            er.printStackTrace();
            Loading.closeLoading();
        }

    }

    private void initWebView(String url) {
        try {
            WebSettings settings = webview.getSettings();
            // Settings are applied before loadUrl so the first page already runs with JavaScript
            // and file access enabled.
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // API 11 and above get pinch zoom without the zoom buttons; older versions go through
            // reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
            } else {
                try {
                    Class<?> web = Class.forName("android.webkit.WebView");
                    Method method = web.getMethod("getZoomButtonsController");
                    method.invoke(webview, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            webview.loadUrl(url);

            webview.setWebViewClient(new Client());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //在当前WebView中打开页面内的链接
    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the url here keeps navigation inside this WebView
            // rather than opening another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates the WebView history while it can go back, then finishes the activity;
        // other keys fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();// 返回前一个页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
