/*
 * Process-wide application object that, on creation, registers with the WeChat SDK, initializes
 * xUtils, installs a shared OkHttp client and sets up Bugly crash reporting. It then stores itself
 * in the static app field, which other code reads through getApp. It also holds shared state: the
 * API base URLs and header names, a static activity list walked by finish, and cached server
 * responses and mode selections behind getter/setter pairs. getApp returns null until onCreate has
 * stored the instance, and each cached field stays null until its setter runs.
 */
package com.mirotro.promotion.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.mirotro.promotion.entity.gameRecord.GameRecord;
import com.mirotro.promotion.entity.homeInit.HomeInit;
import com.mirotro.promotion.entity.limit.Limit;
import com.mirotro.promotion.entity.playerDetails.PlayerDetails;
import com.mirotro.promotion.entity.scoreList.ScoreList;
import com.mirotro.promotion.entity.start.AutoSaleStatus;
import com.mirotro.promotion.entity.start.DaikaiStatus;
import com.mirotro.promotion.entity.wowQuery.WowQuery;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

public class MyApplication extends Application {
    public final static String APP_ID = "YOUR_WECHAT_APP_ID";// 微信APPID
    public final static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";// Bugly APPID
    public static IWXAPI api = null;// IWXAPI 是第三方app和微信通信的openapi接口
    public static String head = "Authorization";//授权key

    public static String url = "https://mpa-api.promotion.example";//接口地址
    public static String urlSocket = "http://mpa-api.promotion.example";//接口地址
    public static ArrayList<Activity> list = new ArrayList<Activity>();//用于存放activity

    public static String userAgent = "User-Agent";
    public static String userAgentContent = "Android";
    public static String userAgentContent1 = "weile_android";

    public static MyApplication app = null;


    public static String version = "";

    /**
     * These instance fields are only reachable through the instance from getApp and lose their
     * values when the process ends.
     */
    public Limit limit = null;//大厅配置
    public PlayerDetails playerDetails = null;//玩家状态详情
    public HomeInit homeInit = null;//大厅接口数据
    public String gameId = null;//游戏id
    public Bitmap btHead = null;//用户头像
    public DaikaiStatus daikaiStatus = null;//代开模式选择状态
    public AutoSaleStatus autoSaleStatus = null;//代充模式状态
    /**
     * Unlike its neighbours, this field is static, so it can be read without going through getApp.
     */
    public static String open_room_name = null;//开房名称
    public GameRecord gameRecord = null;//我的战绩数据
    public static String token = null;//保存token

    public static String auto_sale_name = null;//自动代充的房间名称
    public static String auto_sale_count = null;//自动代充的房间数量
    public static String game_score_count = null;//代开的房卡数量

    public static String manager_text = null;//保存房卡标识文字

    /**
     * Calls finish on each activity registered in list, then kills the current process. An
     * exception from any activity stops the loop and also skips the kill.
     */
    public void finish() {
        try {
            for (int i = 0; i < list.size(); i++) {
                Activity ac = list.get(i);
                ac.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());// 完全退出
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One try block covers every step, so a failure in any step skips all later ones; for
        // example, a WeChat registration error leaves app null and the HTTP client unset.
        try {
            api = WXAPIFactory.createWXAPI(this, APP_ID, true);
            api.registerApp(APP_ID);//将应用的appId注册到微信
            // 对使用注解的模块进行初始化, 必须调用此初始化才能使用注解.
            x.Ext.init(this);
            app = this;
            // Both timeouts are 10000 ms, that is 10 seconds, and apply to every request sent
            // through OkHttpUtils.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .build();
            OkHttpUtils.initClient(client);
            initBugly();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Bugly
     */
    private void initBugly() {
        // 获取当前package name
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the process whose name equals the package name, or whose name could not be read,
        // uploads reports; a secondary process such as "package:remote" does not.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.initCrashReport(context, BUGLY_APP_ID, false, strategy);
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline. trim also strips the trailing NUL separators,
     * because they are below the space character. Returns null on any error or on an empty file,
     * and the reader is closed in every case.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存token
     */
    public void setToken(String token) {
        // token is static, so this write is seen through the class and through every reference to
        // the application.
        this.token = token;
    }


    // 实例化application
    public static MyApplication getApp() {
        return app;
    }

    public void setLimit(Limit limit) {
        this.limit = limit;
    }

    public Limit getLimit() {
        return limit;
    }

    public void setPlayerDetails(PlayerDetails playerDetails) {
        this.playerDetails = playerDetails;
    }

    public PlayerDetails getPlayerDetails() {
        return playerDetails;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setHomeInit(HomeInit homeInit) {
        this.homeInit = homeInit;
    }

    public HomeInit getHomeInit() {
        return homeInit;
    }

    public void setBtHead(Bitmap btHead) {
        this.btHead = btHead;
    }

    public Bitmap getBtHead() {
        return btHead;
    }

    /**
     * 设置代开模式选择状态
     *
     * @param daikaiStatus
     */
    public void setDaikaiStatus(DaikaiStatus daikaiStatus) {
        this.daikaiStatus = daikaiStatus;
    }

    /**
     * 获取代开模式选择状态
     */
    public DaikaiStatus getDaikaiStatus() {
        return daikaiStatus;
    }


    /**
     * 设置代充模式选择状态
     *
     * @param autoSaleStatus
     */
    public void setAutoSaleStatus(AutoSaleStatus autoSaleStatus) {
        this.autoSaleStatus = autoSaleStatus;
    }

    /**
     * 获取代充模式选择状态
     */
    public AutoSaleStatus getAutoSaleStatus() {
        return autoSaleStatus;
    }


    /**
     * @return 获取我的战绩数据
     */
    public GameRecord getGameRecord() {
        return gameRecord;
    }

    /**
     * 设置我的战绩数据
     *
     * @param gameRecord
     */
    public void setGameRecord(GameRecord gameRecord) {
        this.gameRecord = gameRecord;
    }


    /**
     * @return 获取标识房卡
     */
    public String getManager_text() {
        return manager_text;
    }

    /**
     * 设置房卡标识名字
     *
     * @param manager_text
     */
    public void setManager_text(String manager_text) {
        // manager_text is static, so this setter changes the value shared across the whole
        // process.
        this.manager_text = manager_text;
    }

    /**
     * Cached score list; null until setScoreList is called.
     */
    public ScoreList scoreList = null;

    public ScoreList getScoreList() {
        return scoreList;
    }

    public void setScoreList(ScoreList scoreList) {
        this.scoreList = scoreList;
    }

    /**
     * Cached query result; null until setWowQuery is called.
     */
    public WowQuery wowQuery = null;

    public WowQuery getWowQuery() {
        return wowQuery;
    }

    public void setWowQuery(WowQuery wowQuery) {
        this.wowQuery = wowQuery;
    }


}
