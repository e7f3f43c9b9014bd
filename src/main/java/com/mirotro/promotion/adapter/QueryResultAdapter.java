/*
 * Lists query results as list_query_result_item rows showing customer, time, type, a result label
 * and an optional remark. The status string selects one of three styles, success, failure, or
 * anything else as in progress, each with its own colour and suffix after the count. Rows are
 * recycled through a ViewHolder, so every branch sets tvZhu's visibility and tvResult's colour
 * explicitly to clear the state left by a previous position.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.query.QueryResultDataRow;

import java.util.List;

public class QueryResultAdapter extends BaseAdapter {
    private List<QueryResultDataRow> result;

    private Context context;
    private LayoutInflater inflater;

    public QueryResultAdapter(List<QueryResultDataRow> result, Context context) {
        this.result = result;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            final ViewHolder holder;
            QueryResultDataRow queryResult = result.get(i);
            if (view == null) {
                view = inflater.inflate(R.layout.list_query_result_item, null);
                holder = new ViewHolder();
                holder.tvGameId = (TextView) view.findViewById(R.id.tv_query_result_player_id_number);
                holder.tvTime = (TextView) view.findViewById(R.id.tv_query_result_time);
                holder.tvType = view.findViewById(R.id.tv_query_result_type);
                holder.tvResult = view.findViewById(R.id.tv_result);
                holder.tvZhu = view.findViewById(R.id.tv_zhu);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Prefixing "" makes each value a String, so setText uses its text overload even if a
            // getter returns an int, which would otherwise be read as a resource id.
            holder.tvGameId.setText("" + queryResult.getCustomer());
            holder.tvTime.setText("" + queryResult.getTime());
            holder.tvType.setText("" + queryResult.getType());
            // Calling equals on the literal means a null status does not throw; null falls through
            // to the in-progress branch.
            if("成功".equals(queryResult.getStatus())){
                // On success the remark shows only when it is non-empty; otherwise tvZhu is
                // hidden.
                if(!TextUtils.isEmpty(queryResult.getRemark())){
                    holder.tvZhu.setVisibility(View.VISIBLE);
                    holder.tvZhu.setText(queryResult.getRemark());
                }else{
                    holder.tvZhu.setVisibility(View.GONE);
                }
                holder.tvResult.setTextColor(context.getResources().getColor(R.color.green));
                // The label is the fixed card text, " X", the count and the status word, so a
                // count of 2 gives "3元点卡 X2 成功".
                holder.tvResult.setText("3元点卡 X"+queryResult.getCount()+" 成功");
            }else if("失败".equals(queryResult.getStatus())){
                // On failure tvZhu is shown whatever the remark holds, including an empty one.
                holder.tvZhu.setVisibility(View.VISIBLE);
                    holder.tvZhu.setText(queryResult.getRemark());
                holder.tvResult.setTextColor(context.getResources().getColor(R.color.red));
                holder.tvResult.setText("3元点卡 X"+queryResult.getCount()+" 失败");
            }else{
                // Any other status, including null or empty, is shown in green as in progress,
                // with the same remark rule as success.
                if(!TextUtils.isEmpty(queryResult.getRemark())){
                    holder.tvZhu.setVisibility(View.VISIBLE);
                    holder.tvZhu.setText(queryResult.getRemark());
                }else{
                    holder.tvZhu.setVisibility(View.GONE);
                }
                holder.tvResult.setTextColor(context.getResources().getColor(R.color.green));
                holder.tvResult.setText("3元点卡 X"+queryResult.getCount()+" （进行中）");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    class ViewHolder {
        private TextView tvGameId;
        private TextView tvTime;
        private TextView tvType;
        private TextView tvResult;
        private TextView tvZhu;


    }
}
