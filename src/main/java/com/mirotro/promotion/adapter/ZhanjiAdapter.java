/*
 * Binds a list of Zhanji score records to the rows of a list view and reuses inflated rows through
 * a ViewHolder kept in each row's tag. For each row, getView fills in the game name, a shortened
 * creation time from getTime, a label prefix chosen by mode plus the owner name, the room key, a
 * signed and coloured score, and an avatar. Any exception while binding one row is printed, and
 * the view is still returned in whatever state it reached.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.score.Zhanji;
import com.mirotro.promotion.view.CircleImageView;

import java.util.List;

public class ZhanjiAdapter extends BaseAdapter {

	private Context context;
	private List<Zhanji> list;
	private LayoutInflater inflater;

	public ZhanjiAdapter(Context context, List<Zhanji> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position returns 0, so row ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			Zhanji item = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_zhanji_item, null);
				holder = new ViewHolder();
				holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_zhanji_head);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_zhanji_people);
				holder.tvRoomId = (TextView) convertView.findViewById(R.id.tv_zhanji_romm_id);
				holder.tvResult = (TextView) convertView.findViewById(R.id.tv_zhanji_result);
				holder.tvGameName = (TextView) convertView.findViewById(R.id.tv_zhanji_game_name);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_zhanji_date);
				// The holder is stored in the tag so that a recycled row can skip the findViewById
				// lookups in the else branch.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvGameName.setText(item.getGame_name());
			String time = getTime(item.getCreate_time());
			holder.tvTime.setText(time);
			// Mode 0 selects one prefix; every other mode value selects the second prefix.
			if (item.getMode() == 0) {
				holder.tvName.setText("比赛房 " + item.getOwn_name());
			} else {
				holder.tvName.setText("自动代充 " + item.getOwn_name());
			}

			holder.tvRoomId.setText("房号 " + item.getRoom_key());
			// A positive score gets an explicit "+" (5 becomes "+5"). A negative score already
			// carries its minus sign and is shown in green (-3 becomes "-3"). Zero is shown as "0"
			// in the same colour as a positive score.
			if (item.getScore() > 0) {
				holder.tvResult.setTextColor(context.getResources().getColor(R.color.member_tip_color));
				holder.tvResult.setText("+" + item.getScore());
			} else if (item.getScore() < 0) {
				holder.tvResult.setTextColor(context.getResources().getColor(R.color.green));
				holder.tvResult.setText("" + item.getScore());
			} else {
				holder.tvResult.setTextColor(context.getResources().getColor(R.color.member_tip_color));
				holder.tvResult.setText("" + item.getScore());
			}
			// A null or empty avatar URL sets the default image directly, so a recycled row never
			// keeps the previous item's picture; Glide also falls back to the default image on a
			// load error.
			if (!TextUtils.isEmpty(item.getGame_user_avatar())) {
				Glide.with(context).load(item.getGame_user_avatar()).error(R.mipmap.default_head).crossFade().into(holder.ivHead);
			} else {
				holder.ivHead.setImageResource(R.mipmap.default_head);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Drops the first five characters and cuts at the last colon, so "2017-03-05 14:22:10" becomes
	 * "03-05 14:22". A null or too-short input returns null; if there is no colon, the
	 * five-character-trimmed string is returned.
	 */
	public static String getTime(String create_time) {
		String time = null;
		try {
			int indexOf = create_time.indexOf("-");
			time = create_time.substring(5);
			int i = time.lastIndexOf(":");
			time = time.substring(0, i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Caches the six child views of one inflated row.
	 */
	class ViewHolder {
		private CircleImageView ivHead;
		private TextView tvName;
		private TextView tvRoomId;
		private TextView tvResult;
		private TextView tvGameName;
		private TextView tvTime;
	}

}
