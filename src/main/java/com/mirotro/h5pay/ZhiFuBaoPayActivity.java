package com.mirotro.h5pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvolin.R;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZhiFuBaoPayActivity extends Activity {
	
	
	public static final int ZHIFUBAOSUCCESS=1;		
	public static final int ZHIFUBAOFAIL=2;	

	private Dialog dialog=null;
	private boolean isFirst=true;
	private WebView webview=null;
	
	private WebView webview2=null;
	private String regexp_goon=null;
	private String data=null;
	private String jscode=null;
	private String url=null;
	
	private String header=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		try{
			H5Api.isPay=true;
			dialog=new Dialog(ZhiFuBaoPayActivity.this, R.style.NoBackGroundDialog);
			View view = LayoutInflater.from(ZhiFuBaoPayActivity.this).inflate(R.layout.paydialog, null,
					false);
			dialog.setContentView(view);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
			dialog.getWindow().setDimAmount(0.3f);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			webview=(WebView) findViewById(R.id.webview1);
			webview2=(WebView) findViewById(R.id.webview2);
			Intent intent=this.getIntent();
			url=intent.getStringExtra("url");
			data=intent.getStringExtra("data");
			regexp_goon=intent.getStringExtra("regexp_goon");
			jscode=intent.getStringExtra("jscode");
			web();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public void web(){
		try {
			webview.setVisibility(View.INVISIBLE);
			WebSettings settings = webview.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(false);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			webview.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//兼容android3.0
				settings.setBuiltInZoomControls(true);  
				settings.setDisplayZoomControls(false);//隐藏缩放按钮
			}else{
				try {
					Class<?> webView = Class.forName("android.webkit.WebView");
					Method method = webView.getMethod("getZoomButtonsController");
					method.invoke(webview, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			webview.postUrl(url, data.getBytes());
			webview.setWebViewClient(new Client1());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void web2(String url){
		try {
			webview2.setVisibility(View.INVISIBLE);
			WebSettings settings = webview2.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(false);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			webview2.addJavascriptInterface(new end(), "JSPayBack");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//兼容android3.0
				settings.setBuiltInZoomControls(true);  
				settings.setDisplayZoomControls(false);//隐藏缩放按钮
			}else{
				try {
					Class<?> webView = Class.forName("android.webkit.WebView");
					Method method = webView.getMethod("getZoomButtonsController");
					method.invoke(webview2, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			webview2.loadUrl(url);
			webview2.setWebViewClient(new Client2());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	private class Client2 extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (!url.startsWith("alipays://platform") && URLUtil.isNetworkUrl(url)) {
					view.loadUrl(url);
			}
	   		} catch (Exception e) {
	   			e.printStackTrace();
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			try {
				dialog.dismiss();
				if(!TextUtils.isEmpty(jscode)){
					view.loadUrl("javascript:"+jscode);
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		
	}


	
	final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void getSource(String html) {
			if(html!=null){
				Pattern pattern = Pattern.compile(regexp_goon);// 表达式
				Matcher matcher = pattern.matcher(html);// 进行匹配
	
				String yuming=null;
				while (matcher.find()) {
					yuming=matcher.group(1);//正则匹配中的结果
				}
	
				if(yuming!=null){
					// 将匹配结果转给UI线程
					Message msg =  handler.obtainMessage();
					msg.what =  ZHIFUBAOSUCCESS;
					msg.obj=yuming;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	 private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case ZHIFUBAOSUCCESS:
						try {
							String str=(String) msg.obj;
							
							String url=webview.getUrl();
							URL pathurl=new URL(url);
							String yuming= pathurl.getHost(); 
							String head=pathurl.getProtocol();
							header=head+"://"+yuming+str;
							web2(header);
							webview2.setVisibility(View.VISIBLE);
							webview.clearHistory();
						} catch (Exception e) {
							e.printStackTrace();
						}
				break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			};
		};
		
		final class end {
			@JavascriptInterface
			public void btnBackJS() {
				try {
					ZhiFuBaoPayActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private class Client1 extends WebViewClient {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
		   		try {
		   			if (!url.startsWith("alipays://platform") && URLUtil.isNetworkUrl(url)) {
						view.loadUrl(url);
				}
		   		} catch (Exception e) {
		   			e.printStackTrace();
				}
				return true;
			}


			@Override
			public void onPageFinished(WebView view, String url) {
				try { //加载完毕后读取html
					view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPageFinished(view, url);
			}
	
		}

}
