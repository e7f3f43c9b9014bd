/*
 * Fills the download-promotion list with one row per game: an icon, name, description, size and a
 * share button. Child views are cached in a ViewHolder stored as the row's tag and rebound on
 * every getView. The share button does not share by itself; it broadcasts the row position under
 * the action "GAMEFENXIANG" so that a receiver elsewhere can look up the game in its own copy of
 * the list.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.download.DownloadData;

import java.util.List;

/**
 * 下载推广页面适配器
 */
public class DownloadAdapter extends BaseAdapter {
    private Context context;
    private List<DownloadData> list;
    private LayoutInflater inflater;

    public DownloadAdapter(Context context, List<DownloadData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        try {
            ViewHolder holder;
            DownloadData download = list.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_dowmload_item, null);
                holder = new ViewHolder();
                holder.ivGame = (ImageView) convertView.findViewById(R.id.iv_game);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_game_name);
                holder.tvDescription = (TextView) convertView.findViewById(R.id.tv_game_description);
                holder.tvSize = (TextView) convertView.findViewById(R.id.tv_game_size);
                holder.tvFenxiang = (TextView) convertView.findViewById(R.id.tv_fenxiang);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Size gets a prefix and an "M" suffix; for example, size 35 shows "大小：35M".
            holder.tvSize.setText("大小：" + download.getSize() + "M");
            // Appending "" makes setText take the text overload whatever type the getter returns.
            holder.tvDescription.setText(download.getGames() + "");
            holder.tvName.setText(download.getName() + "");
            // The explicit placeholder in the else branch matters because a recycled row would
            // otherwise keep the previous game's image; Glide also falls back to xy_download_zhan
            // when a load fails.
            if (!TextUtils.isEmpty(download.getPicurl())) {
                Glide.with(context).load(download.getPicurl()).error(R.mipmap.xy_download_zhan).crossFade().into(holder.ivGame);
            } else {
                holder.ivGame.setImageResource(R.mipmap.xy_download_zhan);
            }

            // Each bind replaces the previous listener, so a recycled share button always sends
            // the position of the row it now shows.
            holder.tvFenxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction("GAMEFENXIANG");
                        intent.putExtra("position", position);
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivGame;
        TextView tvFenxiang;
        TextView tvName;
        TextView tvDescription;
        TextView tvSize;
    }
}
