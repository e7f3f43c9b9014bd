/*
 * Shows each IntergrationDataRow as a list_intergration_item row with its title and status text,
 * reusing recycled rows through a ViewHolder kept in the view tag. The xian view is hidden only on
 * the last row.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.intergration.IntergrationDataRow;

import java.util.List;

public class IntergrationAdapter extends BaseAdapter {
    private Context context;
    private List<IntergrationDataRow> list;
    private LayoutInflater inflater;


    public IntergrationAdapter(Context context, List<IntergrationDataRow> list) {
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
            if (view == null) {
                view = inflater.inflate(R.layout.list_intergration_item, null);
                holder = new ViewHolder();
                holder.tvFinish = view.findViewById(R.id.tv_finish);
                holder.tvIntergration = view.findViewById(R.id.tv_intergration);
                holder.xian = view.findViewById(R.id.xian);
                // Keeping the holder in the tag lets later calls for this recycled row skip the
                // three view lookups.
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvIntergration.setText(list.get(i).getTitle());
            holder.tvFinish.setText(list.get(i).getStatus());
            // Visibility is set in both branches because a recycled row may still be GONE from
            // when it was the last row. With 3 items, only position 2 hides xian.
            if (i == list.size() - 1) {
                holder.xian.setVisibility(View.GONE);
            } else {
                holder.xian.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Exceptions are only printed, and the view is returned as far as it was bound.
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder {
        private TextView tvFinish;
        private TextView tvIntergration;
        private View xian;
    }
}
