/*
 * Fetches a page address from the server and shows it in a WebView. On create, init sends a GET to
 * "/api/introduce" and expects JSON with error and data.url; error 0 loads that url through
 * initWebView, error 102 hands off to TokenExpired.goLogin and closes the screen, and any other
 * value shows a network toast. Link clicks stay inside the same WebView, the back key walks its
 * history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.mirotro.promotion.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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

public class PrometerActivity extends AppCompatActivity {

    @ViewInject(R.id.rl_back)
    private RelativeLayout rlBack;
    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout inflation sits outside the try, so a failure there is not swallowed.
        setContentView(R.layout.activity_peometer);

        try {
            MyApplication.list.add(this);
            x.view().inject(this);
            // init returns at once because the request is asynchronous; the WebView is set up
            // later from the response callback.
            init();
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        PrometerActivity.this.finish();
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
            // The loading indicator is shown before the request and closed in every callback path.
            Loading.showLoading(this);
            String url = MyApplication.url + "/api/introduce";
            OkHttpUtils
                    .get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", PrometerActivity.this);
                            } catch (Exception er) {
                                er.printStackTrace();
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", PrometerActivity.this);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Loading.closeLoading();
                                // Expected shape: {"error":0,"data":{"url":"..."}}. A missing key
                                // or a non-JSON body throws, and the catch below closes the
                                // loading indicator and shows the network error.
                                JSONObject json = new JSONObject(response);
                                int error = json.getInt("error");
                                if (error == 0) {
                                    JSONObject data = json.getJSONObject("data");
                                    String url = data.getString("url");
                                    initWebView(url);
                                } else if (error == 102) {
                                    TokenExpired.goLogin(PrometerActivity.this);
                                    PrometerActivity.this.finish();
                                } else {
                                    ToastControll.showToast("网络错误，请重试！", PrometerActivity.this);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！", PrometerActivity.this);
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
            // JavaScript and file access are turned on before the page loads so they apply to it.
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // On API 11 and above, pinch zoom is enabled while the on-screen zoom buttons stay
            // hidden; older versions take the reflection path.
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
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops the WebView history; with no history left, the activity finishes. All
        // other keys get the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();// 返回前一个页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {

            // The null check covers the case where injection failed. Removing the WebView from its
            // parent before destroy() means it is no longer attached when it is torn down.
            if (webview != null) {
                ViewGroup parent = (ViewGroup) webview.getParent();
                if (parent != null) {
                    parent.removeView(webview);
                }

                webview.removeAllViews();

                webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy runs only after the WebView has been released.
        super.onDestroy();
    }
}
