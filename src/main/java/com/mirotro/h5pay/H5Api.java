package com.mirotro.h5pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONObject;

public class H5Api {

	private static Context context;

	public static Callback cback;

	private static int app_id = 0;

	private static int channel_id = 0;

	private static String version = "";

	private static String devicecode = "";

	private static int region = 0;

	private static int debug = 0;

	private static int userid = 0;

	private static String type = "";

	private static String goods = "";

	private static int autobuy = 0;

	private static int ingame = 0;

	private static int roomid = 0;

	private static String domain = "";

	public static String payUrl = "https://api.gamepay.example/api/buy"; // 下单地址

	public static boolean isPay = false; // 是否可以支付
	public static String orderid;

	public static void pay(String types, float price, int number, Context con,
			String token, Callback callback) {
		try {
			H5Api.cback = callback;
			H5Api.context = con;
			H5Api.type = types;
			String InitHttp = Spliced.InitHttp(types,
					price, number);
			Http.parseData(payUrl, handler, InitHttp,token);
		} catch (Exception e) {
			ToastControll.showToast("调起支付失败", context);
		}
	}
	
	public static final int HTTPSUCCESS=1;		
	public static final int HTTPFAIL=2;	

	public static final int URL=3;


	
	public static final int WEIXIN1=4;
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HTTPSUCCESS:
					try {
						String str1 = (String) msg.obj;				
						JSONObject objext=new JSONObject(str1);

						if ("wechatH5".equals(type)) {
							if(objext.has("callbackurl")){
								String url=objext.getString("callbackurl");
								orderid=objext.getString("orderid");
								WXPayH5(url);
							}else{
								isPay=false;
								if(objext.has("status")){
									int status=objext.getInt("status");
									if(objext.has("error")){
										String errormsg=objext.getString("msg");
										if(status!=0){
											ToastControll.showToast(errormsg, context);
										}
									}
								}
							}
						}
						if ("alipay".equals(type)) {
							if(objext.has("ext")){
								String ext=objext.getString("ext");
								JSONObject obj1=new JSONObject(ext);
								String url=null;
								if(obj1.has("url")){
									url=obj1.getString("url");
								}
								String data=null;
								if(obj1.has("data")){
									data=obj1.getString("data");
								}
								String regexp_goon=null;
								if(obj1.has("regexp_goon")){
									regexp_goon=obj1.getString("regexp_goon");
								}
								String jscode=null;
								if(obj1.has("jscode")){
									jscode=obj1.getString("jscode");
								}
								if(obj1.has("orderid")){
									orderid=obj1.getString("orderid");
								}
								ZFBPayH5(url, data, regexp_goon, jscode);
							}else{
								isPay=false;
								if(objext.has("status")){
									int status=objext.getInt("status");
									if(objext.has("error")){
										String errormsg=objext.getString("msg");
										if(status!=0){
											ToastControll.showToast(errormsg, context);
										}
									}
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
						isPay=false;
					}
					break;
					
				case WEIXIN1:					
					try {
						String str=(String) msg.obj;
						Log.i("weixin", str);
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(str));
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case HTTPFAIL:					
					try {
						cback.getResult("网络错误，请重试！");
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


	private static void WXPayH5(final String url) {
		Http.dialogweixin(url,context);

	}
	
	private static void ZFBPayH5(final String url,final String data,final String regexp_goon,final String jscode) {
		try {
			boolean flag=Http.checkAliPayInstalled(context);
			if(flag){
				Http.dialog(url,data,context);
			}else{
				Intent intent=new Intent(context, ZhiFuBaoPayActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("data", data);
				intent.putExtra("regexp_goon", regexp_goon);
				intent.putExtra("jscode", jscode);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
