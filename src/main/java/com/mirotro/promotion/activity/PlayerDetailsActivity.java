/*
 * Shows one friend player's profile, picked by the "gameId" intent extra, and lets the user delete
 * that friend or save edits made on the member info page when leaving. onCreate binds the views,
 * builds a ViewPager holding a MemberInfoFragment and a ZhanjiFragment and wires the listeners. If
 * StatusControl reports a network, it then calls init to fetch the profile. init parses the reply
 * into playerDetails, publishes it through MyApplication and a "PLAYERDETAILS" broadcast, and
 * fills the header. On leaving, the fragment's name, phone and MemberInfoFragment.limit are
 * compared with playerDetails: if any differ, modifyInfo posts them and finishes on reply;
 * otherwise the activity just finishes. Error code 102 from any request sends the user to login.
 */
package com.mirotro.promotion.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.playerDetails.PlayerDetails;
import com.mirotro.promotion.fragment.MemberInfoFragment;
import com.mirotro.promotion.fragment.ZhanjiFragment;
import com.mirotro.promotion.util.Loading;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.mirotro.promotion.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PlayerDetailsActivity extends AppCompatActivity{

	//玩家头像
	@ViewInject(R.id.cv_player_details_head)
	private CircleImageView cvHead;
	//玩家姓名
	@ViewInject(R.id.tv_player_detail_name)
	private TextView tvName;
	//游戏ID
	@ViewInject(R.id.tv_player_details_game_id_number)
	private TextView tvGameId;
	//用户信息
	@ViewInject(R.id.rl_member_info)
	private RelativeLayout rlMemberInfo;
	//返回图片
	@ViewInject(R.id.iv_player_details_back)
	private ImageView ivBack;
	//皇冠
	@ViewInject(R.id.iv_member_huangguan)
	private ImageView ivVip;
	//删除好友
	@ViewInject(R.id.tv_player_details_delete)
	private TextView tvDelete;
	//用户信息和中奖统计
	@ViewInject(R.id.tv_member_info)
	private TextView tvMemberInfo;
	/**
	 * Second tab title; it is set to the xian color whenever page 0 is shown.
	 */
	@ViewInject(R.id.tv_score)
	private TextView tvScore;
	/**
	 * Set invisible, together with xian2, whenever page 0 is shown.
	 */
	@ViewInject(R.id.xian1)
	private View xian1;
	@ViewInject(R.id.xian2)
	private View xian2;

	@ViewInject(R.id.vp_player_details)
	private ViewPager vpMember;
	/**
	 * Backs MyPagerAdapter: memberInfoFragment on page 0, the battle records on page 1.
	 */
	private List<Fragment> fragmentList;

	//游戏ID
	private String gameId;

	/**
	 * Last parsed profile. It is null until init's response arrives, and the leave logic compares
	 * the fragment's edits against its data.
	 */
	private PlayerDetails playerDetails;

	/**
	 * The page whose getName and getTel are read on leaving to decide whether to save.
	 */
	private MemberInfoFragment memberInfoFragment;

	/**
	 * True only when init was started in onCreate; when false, leaving skips the save comparison
	 * and just finishes.
	 */
	private boolean netWork;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_details);

		try {
			MyApplication.list.add(this);
			//绑定控件
			x.view().inject(this);
			//获取游戏ID
			gameId = getIntent().getStringExtra("gameId");
			MyApplication.app.setGameId(gameId);
			//填充页面
			setAdapter();
			//设置监听事件
			setListeners();
			// Offline start only shows a toast. Nothing retries the load later, and netWork stays
			// false for the rest of the activity's life.
			if(StatusControl.ISNETWORK){
				//获取玩家信息
				init();
				netWork = true;
			}else {
				ToastControll.showToast("网络连接不可用",PlayerDetailsActivity.this);
				netWork = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void init(){

		try {
			Loading.showLoading(this);
			// The game id is appended to the path, and the token travels in the header named by
			// MyApplication.head.
			String url = MyApplication.url + "/api/friends/info/" + gameId;
			OkHttpUtils.get().url(url).addHeader(MyApplication.head, MyApplication.token)
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					// Each failure closes the loading view and schedules init again after 5000 ms.
					// init shows loading again, so the cycle repeats for every failed attempt
					// until the user leaves the screen.
					try {
						//5秒后重新请求
						Loading.closeLoading();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) {
									init();
								}
							}
						}, 5000);
					}catch (Exception er){
						er.printStackTrace();
						Loading.closeLoading();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						Loading.closeLoading();

						Gson gson = new Gson();
						playerDetails = gson.fromJson(response, PlayerDetails.class);
						// 0 means success and 102 means an expired token. Any other code is
						// ignored, leaving the header empty.
						if (playerDetails.getError() == 0){

							// The profile is stored on the application object before the broadcast
							// is sent, so a receiver of PLAYERDETAILS can already read it there.
							MyApplication.app.setPlayerDetails(playerDetails);
							Intent intent = new Intent();
							intent.setAction("PLAYERDETAILS");
							sendBroadcast(intent);
							if (!TextUtils.isEmpty(playerDetails.getData().getNickname())){
								tvName.setText(playerDetails.getData().getNickname());
							}
							if (!TextUtils.isEmpty(String.valueOf(playerDetails.getData().getGame_user_id()))){
								tvGameId.setText(String.valueOf(playerDetails.getData().getGame_user_id()));
							}
							// Only the value 1 shows the crown; any other value hides it.
							if (playerDetails.getData().getIs_vip() == 1){
								ivVip.setVisibility(View.VISIBLE);
							}else {
								ivVip.setVisibility(View.GONE);
							}
							// With an empty avatar the view keeps its layout image. A failed load
							// falls back to default_head.
							if (!TextUtils.isEmpty(playerDetails.getData().getAvatar())){
								Glide.with(PlayerDetailsActivity.this)
										.load(playerDetails.getData().getAvatar())
										.error(R.mipmap.default_head)
										.crossFade()
										.into(cvHead);
							}
						}else if (playerDetails.getError() == 102){
							TokenExpired.goLogin(PlayerDetailsActivity.this);
							finish();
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
			//用户信息的监听时间
			rlMemberInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						//用户信息变橘色
						tvMemberInfo.setTextColor(getResources().getColor(R.color.recharge_text_color));
						tvScore.setTextColor(getResources().getColor(R.color.xian));
						xian1.setVisibility(View.INVISIBLE);
						xian2.setVisibility(View.INVISIBLE);
						vpMember.setCurrentItem(0);
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
			tvScore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					vpMember.setCurrentItem(1);
				}
			});
			//vp监听事件
			vpMember.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					switch (position){
						case 0:
							try {
								//用户信息变橘色
								tvMemberInfo.setTextColor(getResources().getColor(R.color.recharge_text_color));
								tvScore.setTextColor(getResources().getColor(R.color.xian));
								xian1.setVisibility(View.INVISIBLE);
								xian2.setVisibility(View.INVISIBLE);
							}catch (Exception e){
								e.printStackTrace();
							}
							break;
						case 1:
							//战绩变橘色
							tvMemberInfo.setTextColor(getResources().getColor(R.color.xian));
							tvScore.setTextColor(getResources().getColor(R.color.recharge_text_color));
							break;
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			//返回图片的监听事件
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (StatusControl.ISNETWORK){
							if (netWork){
								// limit is read from a static field of MemberInfoFragment, not
								// from the instance.
								int permission = MemberInfoFragment.limit;
								String name = memberInfoFragment.getName();
								String tel = memberInfoFragment.getTel();
								// All three must match to leave without saving. For example, if
								// only the phone was edited, tel differs, so modifyInfo posts the
								// new values with flag 0 and group 0.
								if (name.equals(playerDetails.getData().getRealname())
										&& tel.equals(playerDetails.getData().getPhone())
										&& permission == playerDetails.getData().getLimit()){
									hideSoftInputView();
									finish();
								}else {
									Loading.showLoading(PlayerDetailsActivity.this);
									modifyInfo(0, permission, name, tel, 0);
								}
							}else {
								hideSoftInputView();
								finish();
							}
						}else {
							hideSoftInputView();
							finish();
						}
					}catch (Exception e){
						e.printStackTrace();
						finish();
					}
				}
			});
			//删除的监听事件
			tvDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						deleteDialog();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void setAdapter(){
		try {
			fragmentList = new ArrayList<>();
			memberInfoFragment = new MemberInfoFragment();

			fragmentList.add(memberInfoFragment);
			fragmentList.add(new ZhanjiFragment());

			// MyPagerAdapter reads fragmentList directly, so the list must be filled before this
			// call.
			vpMember.setAdapter(new PlayerDetailsActivity.MyPagerAdapter(getSupportFragmentManager()));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds a bottom-aligned, full-width confirmation dialog; only its confirm button triggers
	 * deleteInfo.
	 */
	private void deleteDialog(){
		try {
			//确认的提示框
			final Dialog dialog = new Dialog(this, R.style.style_dialog);
			View view = getLayoutInflater().inflate(R.layout.delete_member_info, null);

			Button btCancel = (Button) view.findViewById(R.id.bt_delete_cancel);
			Button btYes = (Button) view.findViewById(R.id.bt_delete_yes);
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();

			// Window attributes are adjusted after show(), overriding the dialog style's size and
			// padding.
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
			window.setWindowAnimations(R.style.dialogStyle); //添加动画
			window.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			btCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed first, then loading is shown until deleteInfo's
					// callback closes it.
					dialog.dismiss();
					//删除好友信息请求
					Loading.showLoading(PlayerDetailsActivity.this);
					deleteInfo();
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void deleteInfo(){

		try {
			// The friend is identified only by gameId, sent as the "id" form parameter.
			String url = MyApplication.url + "/api/friends/del";
			OkHttpUtils.post().url(url).addHeader(MyApplication.head, MyApplication.token)
					.addParams("id",gameId)
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					try {
						Loading.closeLoading();
						ToastControll.showToast("网络错误，请重试！", PlayerDetailsActivity.this);
					}catch (Exception er){
						er.printStackTrace();
						Loading.closeLoading();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						Loading.closeLoading();
						JSONObject json = new JSONObject(response);
						int result = json.getInt("error");
						// On success, two broadcasts are sent before finishing. Any code other
						// than 0 or 102 shows the server's msg and keeps the activity open.
						if (result == 0){

							Intent intent = new Intent();
							intent.setAction("ADDSUCCESS");
							sendBroadcast(intent);
							Intent intent1 = new Intent();
							intent1.setAction("UPDATEGROUPS");
							sendBroadcast(intent1);
							ToastControll.showToast("删除成功",PlayerDetailsActivity.this);
							finish();
						}else if (result == 102){
							TokenExpired.goLogin(PlayerDetailsActivity.this);
							finish();
						}else {
							ToastControll.showToast(json.getString("msg"),PlayerDetailsActivity.this);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			Loading.closeLoading();
		}
	}


	//	修改用户信息的方法
	private void modifyInfo(final int flag, int permission, String name, String tel, int id){

		try {
			String url = MyApplication.url + "/api/friends/edit";

			OkHttpUtils.post().url(url).addHeader(MyApplication.head, MyApplication.token)
					.addParams("id", gameId)
					.addParams("name", name)
					.addParams("phone", tel)
					.addParams("limit", String.valueOf(permission))
					.addParams("group", String.valueOf(id))
					.addParams("open_room",String.valueOf(flag))
					.build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					try {
						Loading.closeLoading();
						ToastControll.showToast("网络错误，请重试！", PlayerDetailsActivity.this);
					}catch (Exception er){
						er.printStackTrace();
						Loading.closeLoading();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						JSONObject json = new JSONObject(response);
						// Success broadcasts ADDSUCCESS and UPDATEGROUPS, as deleteInfo does,
						// before closing loading and finishing.
						if (json.getInt("error") == 0){

							Intent intent = new Intent();
							intent.setAction("ADDSUCCESS");
							sendBroadcast(intent);
							Intent intent1 = new Intent();
							intent1.setAction("UPDATEGROUPS");
							sendBroadcast(intent1);
							Loading.closeLoading();
							finish();
						}else if (json.getInt("error") == 102){
							TokenExpired.goLogin(PlayerDetailsActivity.this);
							finish();
						}else {
							ToastControll.showToast(json.getString("msg"),PlayerDetailsActivity.this);
							Loading.closeLoading();
							finish();
						}
					}catch (Exception e){
						e.printStackTrace();
						Loading.closeLoading();
					}
				}
			});

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if (StatusControl.ISNETWORK){
				if (netWork){
					int permission = MemberInfoFragment.limit;
					String name = memberInfoFragment.getName();
					String tel = memberInfoFragment.getTel();
					if (name.equals(playerDetails.getData().getRealname())
							&& tel.equals(playerDetails.getData().getPhone())
							&& permission == playerDetails.getData().getLimit()){
						finish();
					}else {
						Loading.showLoading(PlayerDetailsActivity.this);
						modifyInfo(0, permission, name, tel, 0);
					}
				}else {
					finish();
				}
			}else {
				finish();
			}
		}catch (Exception e){
			// Any exception while checking still finishes, so the user is never stuck on this
			// screen.
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Serves fragments straight from fragmentList.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	/**
	 * Hides the keyboard only when the window's soft input mode is not STATE_HIDDEN and a view has
	 * focus. It uses that view's window token.
	 */
	public void hideSoftInputView() {
		try {
			InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				if (getCurrentFocus() != null)
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
