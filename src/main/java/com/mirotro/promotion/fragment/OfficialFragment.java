/*
 * Shows four server lists in one ListView, switched by tab buttons: announcements, latest
 * activities, help and game downloads. onCreateView injects the views, wires the tabs and fires
 * all four GET requests at once. Each reply parses its rows, builds a fresh adapter in the
 * adapters slot for its index, and redraws only if that index is the selected tab. The selected
 * tab is kept in tab, and show swaps the ListView adapter and the empty placeholder to match it. A
 * receiver registered in onCreateView and unregistered in onDestroy lets other screens reload
 * announcements or activities, jump to help, or share a download entry.
 */
package com.mirotro.promotion.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirotro.promotion.R;
import com.mirotro.promotion.activity.AnnountcementActivity;
import com.mirotro.promotion.adapter.AnnouncementAdapter;
import com.mirotro.promotion.adapter.DownloadAdapter;
import com.mirotro.promotion.adapter.HelpAdapter;
import com.mirotro.promotion.adapter.LatestAdapter;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.entity.download.DownloadData;
import com.mirotro.promotion.entity.officaial.Announcement;
import com.mirotro.promotion.entity.officaial.AnnouncementDataRow;
import com.mirotro.promotion.entity.officaial.HelpDataRow;
import com.mirotro.promotion.entity.officaial.LatestDataRow;
import com.mirotro.promotion.util.ToastControll;
import com.mirotro.promotion.util.TokenExpired;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 官方：公告、最新活动、帮助、游戏下载
 */
public class OfficialFragment extends Fragment {
    /**
     * Each tab index is also the index into PATHS, adapters and tabs, so all four must keep the
     * same order.
     */
    private static final int ANNOUNCEMENT = 0;
    private static final int LATEST = 1;
    private static final int HELP = 2;
    private static final int DOWNLOAD = 3;
    private static final String[] PATHS = {"/api/notice", "/api/activity", "/api/help", "/api/download"};

    @ViewInject(R.id.tv_announcement)
    private TextView tvAnnouncement;
    @ViewInject(R.id.tv_latest)
    private TextView tvLatest;
    @ViewInject(R.id.tv_help)
    private TextView tvHelp;
    @ViewInject(R.id.tv_download)
    private TextView tvDownload;
    @ViewInject(R.id.lv_official)
    private ListView lvOfficial;
    @ViewInject(R.id.ll_zanwushuju)
    private LinearLayout llZan;

    /**
     * Each list is replaced, not changed in place, when its reply arrives, and it is the same
     * object its adapter holds, so a ListView position is an index into it.
     */
    private List<AnnouncementDataRow> annList = new ArrayList<>();
    private List<LatestDataRow> latestList = new ArrayList<>();
    private List<HelpDataRow> helpList = new ArrayList<>();
    private List<DownloadData> downloadList = new ArrayList<>();
    private TextView[] tabs;
    /**
     * A slot stays null until that tab's first successful reply; show treats null as empty.
     */
    private BaseAdapter[] adapters = new BaseAdapter[4];
    /**
     * Starts on announcements, but nothing is drawn until the announcement reply calls show.
     */
    private int tab = ANNOUNCEMENT;
    private MyReciver myReciver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_official, null);
        try {
            x.view().inject(this, view);
            setListeners();
            // The four lists load in parallel and replies can arrive in any order; only the reply
            // for the selected tab triggers show, so the first screen appears when the
            // announcement reply comes back.
            for (int i = 0; i < PATHS.length; i++) {
                load(i);
            }
            myReciver = new MyReciver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("OFFICIALUPDATE");
            intentFilter.addAction("RefreshNotice");
            intentFilter.addAction("RefreshActivity");
            intentFilter.addAction("GAMEFENXIANG");
            // The receiver is registered on the host activity, so onDestroy must unregister it
            // from that same activity.
            getActivity().registerReceiver(myReciver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setListeners() {
        // The order must match ANNOUNCEMENT through DOWNLOAD, because show colours tabs[i] by
        // comparing i with the chosen index.
        tabs = new TextView[]{tvAnnouncement, tvLatest, tvHelp, tvDownload};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each anonymous listener captures its own index; the
            // loop variable itself cannot be captured.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    show(index);
                }
            });
        }
        lvOfficial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Intent intent = new Intent(getActivity(), AnnountcementActivity.class);
                    // Only announcements and help open a detail page; latest activities and
                    // downloads return before the adapter refresh and the activity start.
                    if (tab == ANNOUNCEMENT) {
                        // Marks the row read locally so the refresh below redraws it as read; the
                        // server is not told here.
                        annList.get(position).setRead(1);
                        intent.putExtra("id", annList.get(position).getId());
                        intent.putExtra("webview", annList.get(position).getWebview());
                    } else if (tab == HELP) {
                        intent.putExtra("id", helpList.get(position).getId());
                        intent.putExtra("webview", helpList.get(position).getWebview());
                    } else {
                        return;
                    }
                    adapters[tab].notifyDataSetChanged();
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //切换列表
    private void show(int index) {
        try {
            // tab is set first, so a load reply that arrives later redraws this tab and not the
            // previous one.
            tab = index;
            for (int i = 0; i < tabs.length; i++) {
                tabs[i].setTextColor(getResources().getColor(i == index ? R.color.grand_show_wow_number : R.color.xian));
            }
            // A null adapter clears the list, and the empty check below then shows the
            // placeholder; for example, switching to help before its reply arrives shows the
            // placeholder until load calls show(HELP).
            lvOfficial.setAdapter(adapters[index]);
            boolean empty = adapters[index] == null || adapters[index].getCount() == 0;
            lvOfficial.setVisibility(empty ? View.GONE : View.VISIBLE);
            llZan.setVisibility(empty ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void load(final int index) {
        OkHttpUtils.get()
                .url(MyApplication.url + PATHS[index])
                .addHeader(MyApplication.head, MyApplication.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastControll.showToast("网络错误，请重试！", getActivity());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int error = json.getInt("error");
                            // On 102 the user is sent to login and the host activity is closed, so
                            // no list or adapter is touched.
                            if (error == 102) {
                                TokenExpired.goLogin(getActivity());
                                getActivity().finish();
                                return;
                            }
                            Gson gson = new Gson();
                            if (index == ANNOUNCEMENT) {
                                // The whole announcement response is parsed into Announcement, and
                                // the broadcast goes out before the error check, so HOMEREFRESHANN
                                // listeners get the parsed response even when error is non-zero.
                                Announcement ann = gson.fromJson(response, Announcement.class);
                                Intent intent = new Intent();
                                intent.setAction("HOMEREFRESHANN");
                                intent.putExtra("ann", ann);
                                getActivity().sendBroadcast(intent);
                                if (error != 0) {
                                    return;
                                }
                                annList = ann.getData().getRow();
                                // On success the list and its adapter are swapped together,
                                // keeping click positions and rows in step.
                                adapters[index] = new AnnouncementAdapter(getActivity(), annList);
                            } else if (error != 0) {
                                return;
                            } else {
                                // Only data.row is handed to Gson, with a TypeToken carrying the
                                // element type, so each tab gets a typed list.
                                String row = json.getJSONObject("data").getJSONArray("row").toString();
                                if (index == LATEST) {
                                    latestList = gson.fromJson(row, new TypeToken<List<LatestDataRow>>() {
                                    }.getType());
                                    adapters[index] = new LatestAdapter(getActivity(), latestList);
                                } else if (index == HELP) {
                                    helpList = gson.fromJson(row, new TypeToken<List<HelpDataRow>>() {
                                    }.getType());
                                    adapters[index] = new HelpAdapter(getActivity(), helpList);
                                } else {
                                    downloadList = gson.fromJson(row, new TypeToken<List<DownloadData>>() {
                                    }.getType());
                                    adapters[index] = new DownloadAdapter(getActivity(), downloadList);
                                }
                            }
                            // Redraws only if the user is on this tab; otherwise the new adapter
                            // waits in its slot until show picks it.
                            if (index == tab) {
                                show(tab);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //分享游戏下载地址到微信
    private void share(int position) {
        try {
            // position is the download row sent with the GAMEFENXIANG broadcast and defaults to 0;
            // an out-of-range value throws and is only logged.
            DownloadData game = downloadList.get(position);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = game.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = game.getName();
            msg.description = game.getGames();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "game";
            req.message = msg;
            // WXSceneSession sends the link to a WeChat chat session; transaction is a tag that
            // the SDK returns in its response.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            MyApplication.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(myReciver);
        super.onDestroy();
    }

    private class MyReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // OFFICIALUPDATE only switches to help without reloading; the two refresh actions
            // re-run load for one tab, which redraws it only if it is selected.
            switch (intent.getAction()) {
                case "OFFICIALUPDATE":
                    show(HELP);
                    break;
                case "RefreshNotice":
                    load(ANNOUNCEMENT);
                    break;
                case "RefreshActivity":
                    load(LATEST);
                    break;
                case "GAMEFENXIANG":
                    share(intent.getIntExtra("position", 0));
                    break;
            }
        }
    }
}
