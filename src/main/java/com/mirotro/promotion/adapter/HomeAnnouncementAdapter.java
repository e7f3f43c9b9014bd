/*
 * Binds announcement rows to list_announcement_item rows in a list widget. getView reuses a
 * recycled row through the ViewHolder kept in its tag, then sets the title and its colour, an icon
 * chosen by the read state, and a shortened creation time. The list is held by reference, so
 * changes to it appear once the widget is asked to refresh.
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

public class HomeAnnouncementAdapter extends BaseAdapter {

    private List<AnnouncementDataRow> list;
    private LayoutInflater inflater;
    private Context context;

    public HomeAnnouncementAdapter(Context context, List<AnnouncementDataRow> list) {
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
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        try {
            final ViewHolder holder;

            AnnouncementDataRow ann = list.get(position);
            if (view == null) {
                // The holder is stored in the tag so that later calls for this recycled row skip
                // the findViewById lookups.
                view = inflater.inflate(R.layout.list_announcement_item, null);
                holder = new ViewHolder();
                holder.iv = view.findViewById(R.id.iv_announcement);
                holder.tvContent = view.findViewById(R.id.tv_announcement_content);
                holder.tvDate = view.findViewById(R.id.tv_announcement_date);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            try {
                // This has its own try, so a colour string that Color.parseColor rejects only
                // keeps the previous colour, and the icon, title and date are still set.
                holder.tvContent.setTextColor(Color.parseColor(ann.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A read value of 0 picks xinjian; any other value picks xinjiankai.
            if (ann.getRead() == 0) {
                holder.iv.setImageResource(R.mipmap.xinjian);
            } else {
                holder.iv.setImageResource(R.mipmap.xinjiankai);
            }

            holder.tvContent.setText(ann.getTitle());
            String time = ann.getCreate_time();
            // Strings of 10 or more characters show characters 5 to 9, so "yyyy-MM-dd HH:mm:ss"
            // shows "MM-dd". Shorter strings are shown whole, and " >" is always appended.
            holder.tvDate.setText((time.length() < 10 ? time : time.substring(5, 10)) + " >");


        } catch (Exception e) {
            // Any binding failure is only printed, and the view is returned in whatever state it
            // reached.
            e.printStackTrace();
        }

        return view;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView tvContent;
        private TextView tvDate;

    }

}
