/*
 * Shows a remote page in a WebView with a back button. onCreate sets up the WebView, sends every
 * in-page navigation back through load, and loads the URL returned by getAddress; subclasses
 * override getAddress to reuse this screen for other addresses. load adds the MyApplication.head
 * header with the token only when AnnountcementActivity.isApiUrl accepts the URL. The hardware
 * back key steps back through the WebView history before it leaves the screen.
 */
package com.mirotro.promotion.activity;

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

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 代开房间页面，打开启动时获取的代开地址；自动代充和充值查询页面同样如此
 */
public class DaikaiActivity extends AppCompatActivity {
    @ViewInject(R.id.rl_back)
    private RelativeLayout rlBack;
    @ViewInject(R.id.webview)
    private WebView webview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        try {
            MyApplication.list.add(this);
            x.view().inject(this);
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true after calling load makes every followed link go through the
                    // token check, because a plain WebView navigation would not carry the header.
                    load(url);
                    return true;
                }
            });
            load(getAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面地址
     */
    protected String getAddress() {
        // If getDaikaiStatus or its data is null, the exception is caught in onCreate and no page
        // is loaded.
        return MyApplication.getApp().getDaikaiStatus().getData().getUrl();
    }

    //只有接口地址才带上token
    private void load(String url) {
        Map<String, String> map = new HashMap<>();
        if (AnnountcementActivity.isApiUrl(url)) {
            map.put(MyApplication.head, MyApplication.token);
        }
        webview.loadUrl(url, map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the page has history; on the first page it falls through to
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
