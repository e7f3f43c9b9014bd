/*
 * Shows one announcement, either as a web page in a WebView or as native text fetched as JSON from
 * the server. onCreate registers the activity in MyApplication.list, injects the views, wires the
 * back button and then picks one mode from the "webview" extra. A non-empty path goes to
 * initWebView; otherwise init requests /api/notice/info/{id} and fills four TextViews. The
 * MyApplication.head/token header always goes with the JSON request. It goes with a web page only
 * when isApiUrl matches the page's scheme and host to MyApplication.url.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.announcementDetails.AnnouncementDetais;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AnnountcementActivity extends AppCompatActivity {
    /**
     * These fields are filled by x.view().inject(this) in onCreate and are null before that call,
     * so setListeners and both display paths must run after it.
     */
    @ViewInject(R.id.scollView)
    private ScrollView scrollView;

    @ViewInject(R.id.rl_back)
    private RelativeLayout rlBack;

    @ViewInject(R.id.tv_content)
    private TextView tvContent;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_name)
    private TextView tvName;

    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    @ViewInject(R.id.webview)
    private WebView webView;
    /**
     * Notice id from the "id" extra; it defaults to 0 when the extra is absent, so the request
     * path then ends in /0.
     */
    private int id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // Any exception during setup is only printed, leaving the layout as inflated.
        try {
            MyApplication.list.add(this);
            x.view().inject(this);
            setListeners();
            Intent intent = getIntent();
            id = intent.getIntExtra("id",0);
            String path = intent.getStringExtra("webview");
            // TextUtils.isEmpty treats null and "" alike, so a missing extra falls back to native
            // mode; each branch shows exactly one of webView and scrollView.
            if (!TextUtils.isEmpty(path)) {
                webView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                initWebView(path);
            } else {
                webView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                init();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init(){
        try {
            Loading.showLoading(this);
            // For example, id 7 gives MyApplication.url + "/api/notice/info/7".
            String url = MyApplication.url + "/api/notice/info/" + id;
            OkHttpUtils
                    .get()
                    .url(url)
                    .addHeader(MyApplication.head, MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        // The callback's id parameter shadows the field; it is the request id
                        // passed by OkHttpUtils, not the notice id.
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！",AnnountcementActivity.this);
                            }catch (Exception er){
                                er.printStackTrace();
                                Loading.closeLoading();
                                ToastControll.showToast("网络错误，请重试！",AnnountcementActivity.this);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try{
                                // If the body is not valid JSON or getData() is null, the
                                // exception is caught, the loading dialog is closed and no toast
                                // is shown.
                                Gson gson = new Gson();
                                AnnouncementDetais ann = gson.fromJson(response, AnnouncementDetais.class);
                                Loading.closeLoading();
                                if (ann.getError()==0){
                                    tvTitle.setText(ann.getData().getTitle());
                                    // Turns the two-character sequence backslash-n in the stored
                                    // content into real line breaks.
                                    tvContent.setText(ann.getData().getContent().replace("\\n","\n"));
                                    tvName.setText(ann.getData().getSignature());
                                    tvTime.setText(ann.getData().getCreate_time());
                                }else if (ann.getError()==102){
                                    TokenExpired.goLogin(AnnountcementActivity.this);
                                    finish();
                                }else {
                                    ToastControll.showToast("网络错误，请重试！",AnnountcementActivity.this);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Loading.closeLoading();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
            Loading.closeLoading();
        }
    }

    private void setListeners(){
        try {
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finish();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void initWebView(String url){
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // API 11 and later hide zoom controls through WebSettings; on older releases the
            // reflective branch runs, and any failure there is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setBuiltInZoomControls(false);
                webSettings.setDisplayZoomControls(false);
            } else {

                try {
                    Class webViewClass = Class.forName("android.webkit.WebView");

                    Method m = webViewClass.getMethod("getZoomButtonsController");

                    m.invoke(webView, false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The map stays empty unless isApiUrl matches, so the token header is only attached
            // for the app's own server.
            Map<String, String> map = new HashMap<>();
            if (isApiUrl(url)) {
                map.put(MyApplication.head, MyApplication.token);
            }
            webView.loadUrl(url, map);
            webView.setWebViewClient(new Client());
        }catch (Exception e){
            e.printStackTrace();

        }
    }

    /**
     * Compares scheme and host case-insensitively with MyApplication.url, ignoring port and path,
     * so an upper-case host still matches. A relative path or about:blank has no host and returns
     * false.
     */
    static boolean isApiUrl(String url) {
        Uri target = Uri.parse(url);
        Uri api = Uri.parse(MyApplication.url);
        String host = target.getHost();
        String scheme = target.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(api.getHost())
                && scheme.equalsIgnoreCase(api.getScheme());
    }

    /**
     * WebViewClient that keeps navigation in this screen and leaves certificate errors to the
     * default handling.
     */
    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // default handling cancels loading of pages with certificate errors
            super.onReceivedSslError(view, handler, error);
        }
    }
}
