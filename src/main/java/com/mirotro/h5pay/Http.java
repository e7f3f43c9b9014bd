package com.mirotro.h5pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralvolin.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Http {

	/**
	 * One client shared by every call; OkHttp clients pool connections and threads, so reusing it
	 * avoids a new pool for each request.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * 提交下单表单，结果通过handler返回（HTTPSUCCESS带返回内容，失败HTTPFAIL）
	 */
	public static void parseData(String url, final Handler handler, String params, String token) {
		Request.Builder builder = new Request.Builder().url(url)
				.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params));
		// With a null token the request goes out without an Authorization header; otherwise the
		// token string is sent unchanged as the header value.
		if (token != null) {
			builder.addHeader("Authorization", token);
		}
		client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				handler.sendEmptyMessage(H5Api.HTTPFAIL);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				try {
					if (response.isSuccessful()) {
						// The body is read in full here, on OkHttp's callback thread, so the
						// Handler gets a String and not a stream; a 4xx or 5xx status gives
						// HTTPFAIL with no body.
						Message msg = handler.obtainMessage(H5Api.HTTPSUCCESS, response.body().string());
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(H5Api.HTTPFAIL);
					}
				} finally {
					// Closing in finally releases the connection even when reading the body
					// throws.
					response.close();
				}
			}
		});
	}

	/**
	 * 打开微信H5支付页面，拿到weixin://链接后交给H5Api打开微信
	 */
	public static void dialogweixin(String url, Context context) {
		try {
			Map<String, String> headers = new HashMap<>();
			// The page URL itself is sent as the Referer header.
			headers.put("Referer", url);
			payPage(context, "weixin://").loadUrl(url, headers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交支付宝表单，拿到alipays://链接后打开支付宝
	 */
	public static void dialog(String url, String data, Context context) {
		try {
			// The form string is posted as raw bytes in the platform's default charset.
			payPage(context, "alipays://").postUrl(url, data.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean checkAliPayInstalled(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	/**
	 * 等待框里放一个看不见的WebView，等页面跳到scheme开头的链接
	 */
	private static WebView payPage(final Context context, final String scheme) {
		final Dialog dialog = new Dialog(context, R.style.myTransparent);
		View view = View.inflate(context, R.layout.dialog, null);
		final WebView webView = new WebView(context);
		webView.setVisibility(View.INVISIBLE);
		((ViewGroup) view).addView(webView, new FrameLayout.LayoutParams(1, 1));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// A link without the scheme returns false, so the WebView keeps following the
				// page's own redirects. A matching link is consumed with true and is never loaded
				// in the WebView.
				if (link.startsWith(scheme)) {
					dialog.dismiss();
					H5Api.isPay = true;
					if ("weixin://".equals(scheme)) {
						H5Api.handler.sendMessage(H5Api.handler.obtainMessage(H5Api.WEIXIN1, link));
					} else {
						try {
							// If no app handles the alipays link, the exception is only printed;
							// by then the dialog is already dismissed and isPay is already set.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return true;
				}
				return false;
			}
		});
		return webView;
	}
}
