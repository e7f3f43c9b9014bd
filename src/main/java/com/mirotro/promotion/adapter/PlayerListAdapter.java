/*
 * Shows group members in two modes chosen by flag. Flag 0 rows are pending join requests, showing
 * an apply time and two buttons. Other rows are members with two toggle rows, whose labels and
 * visibility follow static settings in MyApplication and StatusControl. The adapter never changes
 * a member itself: each button only sends a broadcast through the Context. The request buttons
 * carry the member id, and the toggles carry the list position. getView handles view recycling,
 * and allInfo does all of the binding.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.groups.GroupsNameDataMember;
import com.mirotro.promotion.util.StatusControl;
import com.mirotro.promotion.view.CircleImageView;

import java.util.List;

public class PlayerListAdapter extends BaseAdapter {

    private List<GroupsNameDataMember> listPlayer;

    private Context context;
    private LayoutInflater inflater;

    public PlayerListAdapter(List<GroupsNameDataMember> listPlayer,Context context) {
        this.listPlayer = listPlayer;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listPlayer.size();
    }

    @Override
    public Object getItem(int i) {
        return listPlayer.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Always 0; rows are identified instead by the member id or position placed in the
        // broadcasts.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            final ViewHolder holder;
            final GroupsNameDataMember player = listPlayer.get(i);
            if (view == null) {
                // All lookups happen once per inflated row, and recycled rows reuse them from the
                // tag, so a change to any of these ids in the layout must be matched here.
                view = inflater.inflate(R.layout.list_player_list_item, null);
                holder = new ViewHolder();
                holder.ivHead = (CircleImageView) view.findViewById(R.id.cv_list_head);
                holder.tvName = (TextView) view.findViewById(R.id.tv_player_list_item_name);
                holder.tvId = (TextView) view.findViewById(R.id.tv_player_list_item_id);
                holder.tvDay = (TextView) view.findViewById(R.id.tv_player_list_ben_day_number);
                holder.tvZichong = (TextView) view.findViewById(R.id.tv_player_list_zichong_number);
                holder.ivVip = view.findViewById(R.id.iv_huangguan);
                holder.llDaikai = view.findViewById(R.id.ll_daikai);
                holder.llRecharge = view.findViewById(R.id.ll_recharge);
                holder.ivDaikai = view.findViewById(R.id.iv_daikai_kuang);
                holder.ivRecharge = view.findViewById(R.id.iv_recharge_kuang);
                holder.tvXiangqing = view.findViewById(R.id.tv_xiangqing);
                holder.llScore = view.findViewById(R.id.ll_all);
                holder.tvNewRoom = view.findViewById(R.id.tv_player_list_zichong);
                holder.tvScore = view.findViewById(R.id.tv_player_list_ben_day);
                holder.tvDaikai = (TextView) view.findViewById(R.id.tv_player_list_item_daikai);
                holder.tvRecharge = (TextView) view.findViewById(R.id.tv_player_list_item_recharge);
                holder.tvApplyTime = (TextView) view.findViewById(R.id.tv_apply_time);
                holder.llApply = (LinearLayout) view.findViewById(R.id.ll_apply_join);
                holder.llJujue = (LinearLayout) view.findViewById(R.id.ll_jujue);
                holder.llTongyi = (LinearLayout) view.findViewById(R.id.ll_tongyi);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // allInfo catches its own exceptions, so the surrounding catch mainly covers inflation
            // and the view lookups.
            allInfo(holder,player,i);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Sets each view state for the chosen mode on every call, because a recycled row can switch
     * between request and member mode. player and position are final so that the listeners created
     * here send the values from this bind.
     */
    private void allInfo(final ViewHolder holder, final GroupsNameDataMember player,final int position) {
        try {
            if (player.getFlag() == 0) {
                holder.llScore.setVisibility(View.GONE);
                holder.llApply.setVisibility(View.VISIBLE);
                holder.llDaikai.setVisibility(View.GONE);
                holder.llRecharge.setVisibility(View.GONE);
                holder.llJujue.setVisibility(View.VISIBLE);
                holder.llTongyi.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE, so ivVip keeps its space in the row.
                holder.ivVip.setVisibility(View.INVISIBLE);
                // formatTime drops the year and the seconds, turning "yyyy-MM-dd HH:mm:ss" into
                // "MM-dd HH:mm".
                holder.tvApplyTime.setText(formatTime(player.getJoinTime()));

                // Listeners are reassigned on every bind, replacing those from the row's earlier
                // position. A llJujue click sends UNPASS and a llTongyi click sends PASS, each
                // with the member id under "id".
                holder.llJujue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("UNPASS");
                        intent.putExtra("id", player.getId());
                        context.sendBroadcast(intent);
                    }
                });
                holder.llTongyi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("PASS");
                        intent.putExtra("id", player.getId());
                        context.sendBroadcast(intent);
                    }
                });

            } else {
                // llScore is hidden in both modes. The VISIBLE settings for llDaikai and
                // llRecharge here are overridden by the StatusControl checks below.
                holder.llScore.setVisibility(View.GONE);
                holder.llApply.setVisibility(View.GONE);
                holder.llDaikai.setVisibility(View.VISIBLE);
                holder.llRecharge.setVisibility(View.VISIBLE);
                holder.llJujue.setVisibility(View.GONE);
                holder.llTongyi.setVisibility(View.GONE);

                // Labels are replaced only when the static names are non-empty. Otherwise the row
                // keeps its current text, which on a recycled row is whatever it last showed.
                if (!TextUtils.isEmpty(MyApplication.open_room_name)) {
                    holder.tvDaikai.setText(MyApplication.open_room_name);
                }
                if (!TextUtils.isEmpty(MyApplication.auto_sale_name)) {
                    holder.tvRecharge.setText(MyApplication.auto_sale_name);
                }
                // Each enabled flag shows its toggle and hides tvXiangqing. For example, with
                // DISPLAYAUTOSALE true and DISPLAYOPENROOM false, llRecharge shows, llDaikai hides
                // and tvXiangqing stays hidden.
                if (StatusControl.DISPLAYAUTOSALE) {
                    holder.llRecharge.setVisibility(View.VISIBLE);
                    holder.tvXiangqing.setVisibility(View.GONE);
                } else {
                    holder.llRecharge.setVisibility(View.GONE);
                }
                if (StatusControl.DISPLAYOPENROOM) {
                    holder.llDaikai.setVisibility(View.VISIBLE);
                    holder.tvXiangqing.setVisibility(View.GONE);
                } else {
                    holder.llDaikai.setVisibility(View.GONE);
                }

                // Only when both flags are false does tvXiangqing become visible, in place of both
                // toggles.
                if ((!StatusControl.DISPLAYAUTOSALE) && (!StatusControl.DISPLAYOPENROOM)) {
                    holder.llDaikai.setVisibility(View.GONE);
                    holder.llRecharge.setVisibility(View.GONE);
                    holder.tvXiangqing.setVisibility(View.VISIBLE);
                }

                // openRoom 0 leaves ivVip INVISIBLE with the huikuang box; any other value shows
                // ivVip and the choose_kuang box.
                if(player.getOpenRoom()==0){
                    holder.ivVip.setVisibility(View.INVISIBLE);
                    holder.ivDaikai.setImageResource(R.mipmap.huikuang);
                }else {
                    holder.ivVip.setVisibility(View.VISIBLE);
                    holder.ivDaikai.setImageResource(R.mipmap.choose_kuang);
                }

                // The same box choice is made for autoSale, without touching ivVip.
                if(player.getAutoSale()==0){
                    holder.ivRecharge.setImageResource(R.mipmap.huikuang);

                }else {
                    holder.ivRecharge.setImageResource(R.mipmap.choose_kuang);
                }

                holder.llDaikai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Intent intent =new Intent();
                            // The action is decided at click time from the captured player:
                            // openRoom 1 sends CLOSEDAIKAI, and any other value sends OPENDAIKAI,
                            // with the row position under "position".
                            if(player.getOpenRoom()==1) {
                                intent.setAction("CLOSEDAIKAI");
                            }else {
                                intent.setAction("OPENDAIKAI");
                            }
                            intent.putExtra("position",position);
                            context.sendBroadcast(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

                holder.llRecharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            Intent intent =new Intent();
                            // Same pattern for autoSale: 1 sends CLOSEDAICHONG, otherwise
                            // OPENDAICHONG, also keyed by position.
                            if(player.getAutoSale()==1) {
                                intent.setAction("CLOSEDAICHONG");
                            }else {
                                intent.setAction("OPENDAICHONG");
                            }
                            intent.putExtra("position",position);
                            context.sendBroadcast(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });

            }

            // The avatar is set in both modes. An empty URL shows default_head at once, and a
            // failed Glide load falls back to it too.
            if (!TextUtils.isEmpty(player.getAvatar())) {
                Glide.with(context).load(player.getAvatar()).error(R.mipmap.default_head).crossFade().into(holder.ivHead);
            } else {
                holder.ivHead.setImageResource(R.mipmap.default_head);
            }

            // A non-empty realName is shown; otherwise name is used, and the "" prefix turns a
            // null into the text "null".
            if (!TextUtils.isEmpty(player.getRealName())) {
                holder.tvName.setText("" + player.getRealName());
            } else {
                holder.tvName.setText("" + player.getName());
            }
            holder.tvId.setText("ID" + player.getGameUserId());

        } catch (Exception e) {
            // A failure here is printed, and every field after the failing step stays unset for
            // this bind.
            e.printStackTrace();
        }
    }

    /**
     * Cached view references for one inflated row, stored in that row's tag.
     */
    class ViewHolder {
        private CircleImageView ivHead;
        private TextView tvName;
        private TextView tvId;
        private TextView tvDay;
        private TextView tvZichong;
        private ImageView ivVip;
        private ImageView ivDaikai;
        private ImageView ivRecharge;
        private LinearLayout llDaikai;
        private LinearLayout llRecharge;
        private TextView tvScore;
        private TextView tvNewRoom;
        private TextView tvXiangqing;
        private LinearLayout llScore;
        //操作按钮
        private TextView tvDaikai;
        private TextView tvRecharge;

        private LinearLayout llApply;
        private TextView tvApplyTime;

        private LinearLayout llJujue;
        private LinearLayout llTongyi;

    }

    /**
     * Cuts everything up to and including the first '-' and everything from the last ':' onward.
     * With no '-', indexOf gives -1, so nothing is cut at the front. A null time throws, which
     * allInfo's catch absorbs.
     */
    public String formatTime(String time) {
        String strTime = time.substring(time.indexOf("-") + 1);
        //没有秒的时间原样显示
        int end = strTime.lastIndexOf(":");
        return end < 0 ? strTime : strTime.substring(0, end);
    }
}
