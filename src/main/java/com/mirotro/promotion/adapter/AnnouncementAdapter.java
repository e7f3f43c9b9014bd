/*
 * Binds announcement rows to list_announcement_item views for a ListView, caching the child views
 * in a ViewHolder stored as the row's tag so that recycled rows skip findViewById. Each row shows
 * its title in the row's own color, an icon chosen by read state and the month-day part of its
 * creation time.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.officaial.AnnouncementDataRow;

import java.util.List;

/**
 * 公告列表
 */
public class AnnouncementAdapter extends BaseAdapter {
    private List<AnnouncementDataRow> list;
    private LayoutInflater inflater;
    private Context context;

    public AnnouncementAdapter(Context context, List<AnnouncementDataRow> list) {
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            AnnouncementDataRow announcement = list.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_announcement_item, null);
                holder = new ViewHolder();
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_announcement);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_announcement_content);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_announcement_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Color.parseColor throws on a value it cannot parse; the row then keeps its current
            // color and the rest is still bound.
            try {
                holder.tvContent.setTextColor(Color.parseColor(announcement.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A read value of 0 shows xinjian; any other value shows xinjiankai.
            if (announcement.getRead() == 0) {
                holder.iv.setImageResource(R.mipmap.xinjian);
            } else {
                holder.iv.setImageResource(R.mipmap.xinjiankai);
            }
            holder.tvContent.setText(announcement.getTitle());
            // Characters 5 to 9 of a "yyyy-MM-dd ..." timestamp are "MM-dd"; a string shorter
            // than 10 characters is shown whole.
            String time = announcement.getCreate_time();
            holder.tvDate.setText((time.length() < 10 ? time : time.substring(5, 10)) + " >");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView tvContent;
        private TextView tvDate;
    }
}
