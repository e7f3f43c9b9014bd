/*
 * Shows one player per row in a score-details list: the avatar, game user id, name and signed
 * score. getView inflates a fresh row on every call and never reads convertView, so the holder is
 * only a local bundle of views and no row is reused. Score sign decides the text color and whether
 * a plus is added.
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
import com.mirotro.promotion.entity.scoreDetails.ScoreDetailsDataInfo;
import com.mirotro.promotion.view.CircleImageView;

import java.util.List;

/**
 * 战绩详情
 */
public class DialogAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ScoreDetailsDataInfo> list;

    public DialogAdapter(Context context, List<ScoreDetailsDataInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * getItem returns the row type directly, so callers need no cast.
     */
    @Override
    public ScoreDetailsDataInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ScoreDetailsDataInfo info = list.get(position);
            ViewHolder holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_daikai_dialog_item, null);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_dialog);
            holder.tvGameId = (TextView) convertView.findViewById(R.id.tv_dialog_id_number);
            holder.tvResult = (TextView) convertView.findViewById(R.id.tv_dialog_score_number);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_dialog_name);

            // Glide is asked only when an avatar URL exists, otherwise the layout's own image
            // stays; a failed load shows default_head.
            if (!TextUtils.isEmpty(info.getGame_user_avatar())) {
                Glide.with(context).load(info.getGame_user_avatar()).error(R.mipmap.default_head).crossFade().into(holder.ivHead);
            }
            // Positive scores get member_tip_color and a leading plus, negative ones get green
            // with their own minus, and zero gets member_tip_color with no sign: 12 shows "+12",
            // -3 shows "-3", 0 shows "0".
            if (info.getScore() > 0) {
                holder.tvResult.setTextColor(context.getResources().getColor(R.color.member_tip_color));
                holder.tvResult.setText("+" + info.getScore());
            } else if (info.getScore() < 0) {
                holder.tvResult.setTextColor(context.getResources().getColor(R.color.green));
                holder.tvResult.setText(info.getScore() + "");
            } else {
                holder.tvResult.setTextColor(context.getResources().getColor(R.color.member_tip_color));
                holder.tvResult.setText(info.getScore() + "");
            }
            // The id follows "ID" with no separator; for example, id 42 shows "ID42".
            holder.tvGameId.setText("ID" + info.getGame_user_id());
            holder.tvName.setText(info.getGame_user_name());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private CircleImageView ivHead;
        private TextView tvGameId;
        private TextView tvResult;
        private TextView tvName;
    }
}
