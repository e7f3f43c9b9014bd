/*
 * Binds DaiKaiDatarRowInfo entries to recyclerview_item rows in a RecyclerView, showing avatar,
 * game user id, name and a signed, coloured score. onCreateViewHolder inflates a row and caches
 * its four views once per holder. onBindViewHolder fills them for a position and, if a callback is
 * registered, makes the whole item clickable. The callback must be set before rows are bound for
 * it to take effect on them.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.daikai.DaiKaiDatarRowInfo;
import com.mirotro.promotion.view.CircleImageView;

import java.util.List;

public class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewAdapter.ViewHolder> {

    /**
     * Callback for a tap on a whole item, given the item view and the position the item was bound
     * at.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    private LayoutInflater mInflater;
    private List<DaiKaiDatarRowInfo> mDatas;

    /**
     * The callback is checked only during binding, so rows already on screen keep their old click
     * state until they are rebound, for example after notifyDataSetChanged.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private Context context;

    public RecylerViewAdapter(Context context, List<DaiKaiDatarRowInfo> datas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecylerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against viewGroup with attachToRoot false applies the parent's layout params
        // and leaves attaching the view to the RecyclerView, which requires this.
        View view = mInflater.inflate(R.layout.recyclerview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        try {
            viewHolder.mImg = view.findViewById(R.id.cv_recylerview_head);
            viewHolder.tvID = view.findViewById(R.id.tv_recylerview_id);
            viewHolder.tvName = view.findViewById(R.id.tv_recylerview_name);
            viewHolder.tvScore = view.findViewById(R.id.tv_recylerview_score);
        }catch (Exception e){
            e.printStackTrace();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecylerViewAdapter.ViewHolder viewHolder, final int position) {
        try {
            // A null or empty avatar shows default_head directly. Otherwise Glide loads the URL
            // and falls back to default_head on error.
            if (!TextUtils.isEmpty(mDatas.get(position).getGame_user_avatar())) {
                Glide.with(context).load(mDatas.get(position).getGame_user_avatar()).error(R.mipmap.default_head).crossFade().into(viewHolder.mImg);
            } else {
                viewHolder.mImg.setImageResource(R.mipmap.default_head);
            }
            viewHolder.tvID.setText("ID" + mDatas.get(position).getGame_user_id());
            // Positive scores get a "+" and member_tip_color, negative ones keep their own minus
            // sign in green, and zero is plain in member_tip_color. For example, 5 shows "+5", -3
            // shows "-3" and 0 shows "0".
            if (mDatas.get(position).getScore() > 0) {
                viewHolder.tvScore.setTextColor(context.getResources().getColor(R.color.member_tip_color));
                viewHolder.tvScore.setText("+" + mDatas.get(position).getScore());
            } else if (mDatas.get(position).getScore() < 0) {
                viewHolder.tvScore.setTextColor(context.getResources().getColor(R.color.green));
                viewHolder.tvScore.setText("" + mDatas.get(position).getScore());
            } else {
                viewHolder.tvScore.setTextColor(context.getResources().getColor(R.color.member_tip_color));
                viewHolder.tvScore.setText("" + mDatas.get(position).getScore());
            }
            viewHolder.tvName.setText(mDatas.get(position).getGame_user_name());

            // 如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // The listener captures the position passed to this bind, so it reports that value
                // until the row is bound again.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                });        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the adapter. Its view fields are filled by
     * onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView mImg;
        TextView tvID;
        TextView tvName;
        TextView tvScore;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
