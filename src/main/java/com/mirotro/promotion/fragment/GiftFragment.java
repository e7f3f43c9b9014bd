/*
 * Fetches a page URL from the server's mall endpoint and shows it in a WebView with scripts
 * enabled and a bridge object the page can call. onCreateView binds the views and starts the
 * request in init, then starts a once-a-second check that shows the back button only while the
 * WebView has history. A failed or unexpected response schedules init again 10 seconds later on
 * the shared handler, and error code 102 sends the user to login. Page script sets the title and
 * right button through JsInteraction, and Client keeps only same-host links inside the WebView.
 * onDestroyView clears the handler and destroys the WebView.
 */
package com.mirotro.promotion.fragment;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GiftFragment extends Fragment{

    @ViewInject(R.id.webview)
    private WebView webview;
    @ViewInject(R.id.tv_shopping)
    private TextView tvShopping;
    @ViewInject(R.id.tv_gift_title)
    private TextView tvTitle;
    @ViewInject(R.id.rl_back)
    private RelativeLayout rlBack;

    /**
     * Extra headers sent with the first page load only: the token under the header name
     * MyApplication.head.
     */
    private Map<String,String> map;

    /**
     * Written by page script through the bridge and read when the right button is tapped; empty or
     * null means the tap does nothing.
     */
    private String mRightBtnUrl;
    /**
     * URL of the first page loaded; Client compares each link's host with this host.
     */
    private String mallUrl;
    /**
     * Cleared in onDestroyView so a pending check no longer touches the views.
     */
    private boolean isOn = true;
    private Handler handler = new Handler();//返回键刷新和重新请求，界面销毁时移除

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift,null);
        try {
            // Injection fills the annotated view fields, so it must run before init and before the
            // listeners below use them.
            x.view().inject(this,view);
            // Only starts an asynchronous request; the WebView is set up later, in onResponse.
            init();
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Back steps through WebView history only; with no history the tap does
                        // nothing, and the check in initView hides the button then.
                        if (webview.canGoBack()){
                            webview.goBack();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            tvShopping.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        rightBtnClicked();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Starts the repeating back-button visibility check.
            initView();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


    private void initView(){
        try {
            // First check runs one second after the view is created.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isOn){
                        if (webview.canGoBack()){
                            rlBack.setVisibility(View.VISIBLE);
                        }else {
                            rlBack.setVisibility(View.GONE);
                        }
                    }
                    // Reposts itself on every run, including after isOn turns false, so it keeps
                    // running until onDestroyView clears the handler.
                    handler.postDelayed(this,1000);
                }
            },1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void init() {
        try {
            // GET request to the mall endpoint with the login token sent as a header.
            String url = MyApplication.url+"/api/mall";
            OkHttpUtils
                    .get()
                    .url(url)
                    .addHeader(MyApplication.head,MyApplication.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            try {
                                ToastControll.showToast("网络错误，请重试！",getActivity());
                                // Retries after 10 seconds with no limit; each failed attempt
                                // schedules one more.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        init();
                                    }
                                },10*1000);
                            }catch (Exception er){
                                er.printStackTrace();
                                ToastControll.showToast("网络错误，请重试！",getActivity());
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        init();
                                    }
                                },10*1000);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject json = new JSONObject(response);
                                // Expects JSON such as {"error":0,"data":{"url":...}}. Code 0
                                // loads data.url, 102 means the token has expired, and any other
                                // code retries after 10 seconds. A parse failure is only printed
                                // and is not retried.
                                int error = json.getInt("error");
                                if (error == 0){
                                    JSONObject data = json.getJSONObject("data");
                                    String url = data.getString("url");
                                    initWebView(url);
                                }else if (error == 102){
                                    TokenExpired.goLogin(getActivity());
                                    // If the fragment is already detached, getActivity returns
                                    // null and the exception goes to the catch below.
                                    getActivity().finish();
                                }else {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            init();
                                        }
                                    },10*1000);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception er){
            er.printStackTrace();
        }
    }

    private void initWebView(String url){
        try {
            WebSettings webviewSetting = webview.getSettings();
            // Scripts must run for the page to reach the bridge added below.
            webviewSetting.setJavaScriptEnabled(true);

            webviewSetting.setAllowFileAccess(true);
            webviewSetting.setLoadWithOverviewMode(true);
            webviewSetting.setUseWideViewPort(true);
            // Page script reaches JsInteraction under the global name webviewController.
            webview.addJavascriptInterface(new JsInteraction(), "webviewController");
            String userAgent = webviewSetting.getUserAgentString();
            // Page requests carry the default user agent followed by a semicolon and
            // MyApplication.userAgentContent1.
            webviewSetting.setUserAgentString(userAgent + ";" + MyApplication.userAgentContent1);
            // On API 11 and above pinch zoom works with the on-screen zoom buttons hidden. Older
            // versions use reflection, and any failure there is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webviewSetting.setBuiltInZoomControls(true);
                webviewSetting.setDisplayZoomControls(false);
            } else {
                try {
                    Class<?> webview = Class.forName("android.webkit.WebView");
                    Method method = webview.getMethod("getZoomButtonsController");
                    method.invoke(this.webview, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            map = new HashMap<>();
            // Only this first load sends the token header; later loads from Client and
            // rightBtnClicked use loadUrl without headers.
            map.put(MyApplication.head,MyApplication.token);
            // Must be set before Client handles any link, since Client parses this value for its
            // host.
            mallUrl = url;
            webview.loadUrl(url,map);
            webview.setWebViewClient(new Client());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the URL the page last passed to refreshWebViewHeader, inside the same WebView.
     */
    private void rightBtnClicked() {
        if (!TextUtils.isEmpty(mRightBtnUrl)) {
            webview.loadUrl(mRightBtnUrl);
        }
    }

    /**
     * WebView calls these methods on a thread of its own, not the UI thread, so view changes are
     * posted to the main looper.
     */
    public class JsInteraction {
        private Handler handler = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void refreshWebViewHeader(final String title, final String rightBtnTitle, final String rightBtnUrl) {
            // Set directly on the calling thread; only the view updates go through the handler.
            mRightBtnUrl = rightBtnUrl;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Empty title hides the button but keeps its layout space (INVISIBLE, not
                    // GONE).
                    if (TextUtils.isEmpty(rightBtnTitle)) {
                        tvShopping.setVisibility(View.INVISIBLE);
                    } else {
                        tvShopping.setText(rightBtnTitle);
                        tvShopping.setVisibility(View.VISIBLE);
                    }

                    // Empty title leaves the current title text and visibility unchanged.
                    if (!TextUtils.isEmpty(title)) {
                        tvTitle.setVisibility(View.VISIBLE);
                        tvTitle.setText(title);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Stops the visibility check from touching views that are about to be destroyed.
            isOn = false;
            // Passing null removes every pending callback: the one-second check and any scheduled
            // init retry.
            handler.removeCallbacksAndMessages(null);
            if (webview != null) {
                ViewParent parent = webview.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webview);
                }
                webview.removeAllViews();
                // The bridge and all loaded content go with the destroyed WebView; the field is
                // not reset to null.
                webview.destroy();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //商城以外的页面交给浏览器打开，不带脚本接口
            String host = Uri.parse(url).getHost();
            // Host match ignores letter case. A URL with no host, or with a different host, goes
            // to the external branch.
            if (host != null && host.equalsIgnoreCase(Uri.parse(mallUrl).getHost())) {
                // Same-host links reload in this WebView without the token header.
                view.loadUrl(url);
            } else {
                try {
                    // If no app can open the link, the exception is printed and the link stays
                    // unopened.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // True in both branches, so the WebView never navigates by itself; the branches above
            // handle each link.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
}
