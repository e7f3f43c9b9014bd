/*
 * Binds open-room records to ListView rows holding the owner, game name, time, room key, cards
 * used and an optional ingot reward. Each row embeds a horizontal RecyclerView of player info fed
 * by RecylerViewAdapter. Child views are cached in a ViewHolder kept as the row's tag. A tap
 * inside the player strip does not act locally; it broadcasts the outer row position so that a
 * receiver elsewhere handles it.
 */
package com.mirotro.promotion.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirotro.promotion.R;
import com.mirotro.promotion.entity.daikai.DaiKaiDatarRow;
import com.mirotro.promotion.entity.daikai.DaiKaiDatarRowInfo;
import com.mirotro.promotion.util.DateCommon;
import com.mirotro.promotion.util.StatusControl;

import java.util.List;

/**
 * 代开页面适配器
 */
public class DaiKaiAdapter extends BaseAdapter {
    private Context context;
    private List<DaiKaiDatarRow> listDaikai;
    private LayoutInflater inflater;

    public DaiKaiAdapter(List<DaiKaiDatarRow> listDaikai, Context context) {
        this.listDaikai = listDaikai;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listDaikai.size();
    }

    @Override
    public Object getItem(int i) {
        return listDaikai.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        try {
            ViewHolder holder;
            // position and daikai are final because the click listener created below captures
            // them.
            final DaiKaiDatarRow daikai = listDaikai.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_daikaijilu, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_daikai_people);//名称
                holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.rv_horizontal);//玩家信息
                holder.tvGameName = (TextView) convertView.findViewById(R.id.tv_zhanji_game_name);//游戏名称
                holder.tvTime = (TextView) convertView.findViewById(R.id.tv_zhanji_date);//时间
                holder.tvRoomId = (TextView) convertView.findViewById(R.id.tv_room_tel_number);//房间号
                holder.tvIngot = (TextView) convertView.findViewById(R.id.tv_ingot);//元宝
                holder.tvExpendCount = (TextView) convertView.findViewById(R.id.tv_expendCount);//用卡
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String time = DateCommon.getDaikaiTime(daikai.getCreate_time());
            holder.tvTime.setText(time);
            holder.tvGameName.setText(daikai.getGame_name());
            holder.tvName.setText(daikai.getOwn_name());
            // Appending "" passes a String, so setText uses the text overload rather than treating
            // a number as a resource id.
            holder.tvRoomId.setText(daikai.getRoom_key() + "");
            // For example, an expendCount of 2 displays "-2张".
            holder.tvExpendCount.setText("-" + daikai.getExpendCount() + "张");

            // StatusControl.DISPLAYOPENROOM is set by the switch response at startup. When it is
            // false the ingot view is removed from layout; when it is true a zero ingot leaves the
            // view visible but empty, and 5 shows "+5元宝".
            if (StatusControl.DISPLAYOPENROOM) {
                holder.tvIngot.setVisibility(View.VISIBLE);
                if(daikai.getGiveIngot() == 0){
                    holder.tvIngot.setText("");
                }else {
                    holder.tvIngot.setText("+" + daikai.getGiveIngot() + "元宝");
                }
            } else {
                holder.tvIngot.setVisibility(View.GONE);
            }
            //创建默认的线性LayoutManager
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);

            List<DaiKaiDatarRowInfo> list = daikai.getInfo();
            RecylerViewAdapter adapter = new RecylerViewAdapter(context, list);
            holder.recyclerView.setAdapter(adapter);

            // The inner click ignores which player was tapped and broadcasts only the outer row
            // position under the action "LISTVIEW".
            adapter.setOnItemClickLitener(new RecylerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int i) {
                    Intent intent = new Intent();
                    intent.setAction("LISTVIEW");
                    intent.putExtra("position", position);
                    context.sendBroadcast(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvName, tvRoomId, tvIngot, tvGameName, tvTime, tvExpendCount;
        private RecyclerView recyclerView;
    }
}
