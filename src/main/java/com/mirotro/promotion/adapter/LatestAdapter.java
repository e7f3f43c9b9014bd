/*
 * Renders LatestDataRow items as list_latest_item rows: a Glide-loaded thumbnail, a title, a begin
 * time after a fixed label, and a description. Rows are recycled through a ViewHolder in the view
 * tag, so every field is set on each call to overwrite what the row showed for its previous
 * position.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.officaial.LatestDataRow;

import java.util.List;

public class LatestAdapter extends BaseAdapter {
    private List<LatestDataRow> list;
    private Context context;
    private LayoutInflater inflater;

    public LatestAdapter(Context context, List<LatestDataRow> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            final ViewHolder holder;
            LatestDataRow latest = list.get(i);
            if (view == null) {
                view = inflater.inflate(R.layout.list_latest_item, null);
                holder = new ViewHolder();
                holder.iv = view.findViewById(R.id.iv_latest);
                holder.tvRemarks = view.findViewById(R.id.tv_latest_reamrks);
                holder.tvName = view.findViewById(R.id.tv_latest_name);
                holder.tvFixture = view.findViewById(R.id.tv_latest_fixtrue);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // A non-empty thumbnail URL is loaded asynchronously, with default_head shown if the
            // load fails. A null or empty URL uses the bundled image resource at once.
            if (!TextUtils.isEmpty(latest.getThumbnail())) {
                Glide.with(context).load(latest.getThumbnail()).error(R.mipmap.default_head).crossFade().into(holder.iv);
            } else {
                holder.iv.setImageResource(R.mipmap.image);
            }

            holder.tvName.setText(latest.getTitle());
            // The literal label is put before the begin time exactly as the row returns it, with
            // no formatting.
            holder.tvFixture.setText("时间：" + latest.getBegin_time());
            holder.tvRemarks.setText(latest.getDescription());

        } catch (Exception e) {
            // Binding errors are printed and swallowed, so a bad row still returns its view.
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder {
        private ImageView iv;
        private TextView tvRemarks;
        private TextView tvName;
        private TextView tvFixture;
    }
}
