/*
 * Binds help entries into ListView rows, reusing the announcement row layout and the same
 * ViewHolder-as-tag caching. The title is colored from the entry's own color string, the icon
 * reflects whether the entry has been read, and the date column shows the month-day slice of the
 * creation time followed by " >".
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
import com.mirotro.promotion.entity.officaial.HelpDataRow;

import java.util.List;

/**
 * 帮助说明
 */
public class HelpAdapter extends BaseAdapter {
    private List<HelpDataRow> list;
    private LayoutInflater inflater;
    private Context context;

    public HelpAdapter(Context context, List<HelpDataRow> list) {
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            HelpDataRow help = list.get(position);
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
            // An unparsable color string throws here; the row keeps its current color and the rest
            // is still bound.
            try {
                holder.tvContent.setTextColor(Color.parseColor(help.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A read value of 0 selects xinjian; anything else selects xinjiankai.
            if (help.getRead() == 0) {
                holder.iv.setImageResource(R.mipmap.xinjian);
            } else {
                holder.iv.setImageResource(R.mipmap.xinjiankai);
            }
            holder.tvContent.setText(help.getTitle());
            // substring(5, 10) keeps "MM-dd" from a "yyyy-MM-dd ..." timestamp, and a shorter
            // string is shown whole.
            String time = help.getCreate_time();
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
