/*
 * Stand-in for the promotion backend and the H5 payment service, which cannot be had here. It
 * serves both on loopback with OkHttp's MockWebServer: every path the app calls, each answer
 * computed from the small in-memory state below, which requests read and change. One agent signs
 * in (WeChat code or phone captcha) and is known by the token it is given; other tokens get error
 * 102. The payment side creates an order per buy request and never confirms one. /ws upgrades to
 * a WebSocket on which push() sends texts to the app.
 */
package com.mirotro.backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class Backend extends Dispatcher {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final MockWebServer server = new MockWebServer();
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    // switches of /api/enable/android/{version}
    public final Map<String, Boolean> enable = new LinkedHashMap<>();
    public String latestVersion = "1.1.2";
    public String token;
    public final Map<String, String> phoneCaptchas = new HashMap<>();
    public final Map<String, Integer> gameCaptchas = new HashMap<>();
    // the agent
    public int agentId = 8001;
    public String agentName = "推广员小明";
    public String agentPhone = "13800138000";
    public int userError = 0;
    public boolean registered = true;
    public int repertory = 100;
    public int ingot = 20;
    public int saleCount = 0;
    public int monthBuyCount = 30;
    public int award = 0;
    public int coinAward = 0;
    public int limit = -1;
    public String region = "";
    public String bindGameId = "";
    public String idCard = "";
    public boolean appliedFormal;
    public int tip = 0;
    // the agent's club
    public int clubId = 8001;
    public String clubName = "小明的亲友圈";
    public String clubDescription = "欢迎加入";
    public String managerText = "管理员游戏ID";
    // game players by id: name
    public final Map<Integer, String> players = new LinkedHashMap<>();
    // game accounts: user name -> {password, game id}
    public final Map<String, String[]> gameAccounts = new HashMap<>();
    public final List<Group> groups = new ArrayList<>();
    public final List<Map<String, Object>> notices = new ArrayList<>();
    public final List<Map<String, Object>> activities = new ArrayList<>();
    public final List<Map<String, Object>> helps = new ArrayList<>();
    public final List<Map<String, Object>> downloads = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    public final Map<String, Object[]> orders = new LinkedHashMap<>();
    private int nextId = 1000;

    public static class Member {
        public int gameUserId;
        public String name;
        public String realName = "";
        public String phone = "";
        public int flag = 1;
        public int openRoom;
        public int autoSale;
        public int limit = -1;
        public String joinTime = now(0);
    }

    public static class Group {
        public int id;
        public String name;
        public int manageGameUserId;
        public final List<Member> member = new ArrayList<>();
    }

    public static class Record {
        public int id;
        public int day;
        public String mode;
        public String gameName;
        public String roomKey;
        public int ownId;
        public int[] players;
        public int[] scores;
        // sent as "mode": 0 a match room, else auto-sale
        public int roomMode = 1;
        public int expendCount = 1;
        public int giveIngot;
    }

    public Backend() {
        for (String name : new String[]{"mall", "gameLimit", "clubFlag", "displayOpenRoom", "displayAutoSale",
                "agentDisplayOpenRoom", "agentDisplayAutoSale", "showClub"}) {
            enable.put(name, true);
        }
        enable.put("displayPhoneLogin", false);
        players.put(100001, "张三");
        players.put(100002, "李四");
        players.put(100003, "王五");
        gameAccounts.put("player3", new String[]{"secret", "100003"});
        Group group = new Group();
        group.id = nextId++;
        group.name = "一群";
        group.manageGameUserId = 100001;
        groups.add(group);
        addMember(group, 100001, 1);
        addMember(group, 100002, 0);
        notice("春节活动公告", "活动期间进卡有赠送。\\n详情请咨询客服。", "");
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("title", "周末双倍赠卡");
        activity.put("thumbnail", "");
        activity.put("begin_time", now(0));
        activity.put("description", "周末进卡双倍赠送");
        activities.add(activity);
        Map<String, Object> help = row(nextId++, "如何给玩家充卡", "");
        help.put("content", "在首页输入玩家游戏ID和张数即可充卡。");
        helps.add(help);
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("name", "吉祥麻将");
        game.put("games", "麻将 斗地主");
        game.put("size", "35");
        game.put("picurl", "");
        game.put("url", "/page/game");
        downloads.add(game);
        for (int day = 0; day >= -2; day--) {
            record(day, "openRoom", new int[]{100001, 100002}, new int[]{12, -12});
        }
        server.setDispatcher(this);
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    }

    public Member addMember(Group group, int gameUserId, int flag) {
        Member member = new Member();
        member.gameUserId = gameUserId;
        member.name = players.get(gameUserId);
        member.flag = flag;
        group.member.add(member);
        return member;
    }

    public void notice(String title, String content, String webview) {
        Map<String, Object> row = row(nextId++, title, webview);
        row.put("content", content);
        notices.add(0, row);
    }

    public Record record(int day, String mode, int[] players, int[] scores) {
        Record record = new Record();
        record.id = nextId++;
        record.day = day;
        record.mode = mode;
        record.gameName = "吉祥麻将";
        record.roomKey = String.valueOf(100000 + record.id);
        record.ownId = players[0];
        record.players = players;
        record.scores = scores;
        records.add(record);
        return record;
    }

    private static Map<String, Object> row(int id, String title, String webview) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("title", title);
        row.put("color", "#333333");
        row.put("read", 0);
        row.put("create_time", now(0));
        row.put("webview", webview);
        return row;
    }

    public String start() throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        return url("");
    }

    public void stop() throws IOException {
        for (WebSocket socket : sockets) {
            socket.close(1000, null);
        }
        server.shutdown();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    public int sockets() {
        return sockets.size();
    }

    public void push(String text) {
        for (WebSocket socket : sockets) {
            socket.send(text);
        }
    }

    public Member member(int gameUserId) {
        for (Group group : groups) {
            for (Member member : group.member) {
                if (member.gameUserId == gameUserId) {
                    return member;
                }
            }
        }
        return null;
    }

    private Group groupOf(Member member) {
        for (Group group : groups) {
            if (group.member.contains(member)) {
                return group;
            }
        }
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        try {
            synchronized (this) {
                return answer(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(500);
        }
    }

    private MockResponse answer(RecordedRequest request) throws Exception {
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> form = form(request);
        String[] parts = path.split("/");
        if (path.equals("/ws")) {
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    sockets.add(webSocket);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    sockets.remove(webSocket);
                    webSocket.close(1000, null);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    sockets.remove(webSocket);
                }
            });
        }
        if (path.startsWith("/image/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(path.hashCode() & 0xffffff)));
        }
        if (path.startsWith("/page/") || path.startsWith("/pay/page")) {
            // the Alipay page links on to its order's page, the link that the buy answer's regexp_goon finds
            String next = path.equals("/pay/page/alipay") ? "<a href=\"/pay/page/go?order=" + form.get("order") + "\">继续支付</a>" : "";
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h1>" + path + "</h1>" + next + "</body></html>");
        }
        if (path.equals("/pay/buy")) {
            return buy(request, form);
        }
        if (path.startsWith("/api/enable/android/")) {
            return json(map("error", 0, "enable", enable));
        }
        switch (path) {
            case "/api/auto-sale-addr":
                return json(map("error", 0, "msg", "", "data", map("url", url("/page/auto-sale"))));
            case "/api/open-room-addr":
                return json(map("error", 0, "msg", "", "data", map("url", url("/page/open-room"))));
            case "/api/needCheck":
                return json(map("error", 0, "data", map("url", url("/page/register"))));
            case "/api/introduce":
                return json(map("error", 0, "data", map("url", url("/page/introduce"))));
            case "/api/login":
                if (form.get("code") == null || form.get("code").isEmpty()) {
                    return json(map("error", 1, "msg", "授权失败"));
                }
                return signIn();
            case "/api/login/phone":
                String expected = phoneCaptchas.remove(form.get("phone"));
                if (expected == null || !expected.equals(form.get("captcha"))) {
                    return json(map("error", 1, "msg", "验证码错误"));
                }
                return signIn();
            case "/api/common/captcha/phone":
                String phone = form.get("phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return json(map("error", 1, "msg", "手机号不正确"));
                }
                phoneCaptchas.put(phone, String.valueOf(100000 + RANDOM.nextInt(900000)));
                return json(map("error", 0, "msg", "发送成功"));
        }
        if (token == null || !token.equals(request.getHeader("Authorization"))) {
            return json(map("error", 102, "msg", "身份已过期"));
        }
        if (path.startsWith("/api/region/")) {
            return json(map("error", 0, "data", region(parts[4], parts[3])));
        }
        if (path.startsWith("/api/notice/info/")) {
            Map<String, Object> row = find(notices, Integer.parseInt(parts[4]));
            row = row == null ? find(helps, Integer.parseInt(parts[4])) : row;
            if (row == null) {
                return json(map("error", 1, "msg", "公告不存在"));
            }
            row.put("read", 1);
            return json(map("error", 0, "data", map("title", row.get("title"), "content", row.get("content"),
                    "signature", "运营团队", "create_time", row.get("create_time"))));
        }
        if (path.startsWith("/api/pay/result/")) {
            Object[] order = orders.get(parts[4]);
            // orders are never confirmed: a known order answers without data, which means unpaid
            return json(order == null ? map("error", 1, "msg", "订单不存在") : map("error", 0, "msg", "未支付"));
        }
        if (path.startsWith("/api/game/user/")) {
            String name = players.get(Integer.parseInt(parts[4]));
            return json(name == null ? map("error", 1, "msg", "玩家不存在")
                    : map("error", 0, "data", map("name", name, "avatar", url("/image/player" + parts[4] + ".png"))));
        }
        if (path.startsWith("/api/friends/info/")) {
            return friendInfo(Integer.parseInt(parts[4]));
        }
        if (path.startsWith("/api/friends/friends-name/")) {
            Member member = member(Integer.parseInt(parts[4]));
            if (member == null) {
                return json(map("error", 1, "msg", "好友不存在"));
            }
            List<Object> names = new ArrayList<>();
            Group own = groupOf(member);
            names.add(map("id", own.id, "name", own.name));
            for (Group group : groups) {
                if (group != own) {
                    names.add(map("id", group.id, "name", group.name));
                }
            }
            return json(map("error", 0, "data", names));
        }
        if (path.startsWith("/api/friends/recordInfo/") || path.startsWith("/api/member/recordInfo/")) {
            Record record = null;
            for (Record r : records) {
                if (r.id == Integer.parseInt(parts[4])) {
                    record = r;
                }
            }
            if (record == null) {
                return json(map("error", 1, "msg", "记录不存在"));
            }
            if (path.endsWith("/image")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(record.id)));
            }
            return json(map("error", 0, "data", map("game_name", record.gameName, "create_time", now(record.day),
                    "room_key", record.roomKey, "info", infos(record))));
        }
        return api(path, request.getMethod(), form);
    }

    private MockResponse api(String path, String method, Map<String, String> form) {
        switch (path) {
            case "/api/version":
                return json(map("error", 0, "version", latestVersion, "description", "修复问题\\n优化体验",
                        "url", url("/page/app.apk"), "size", "1.00MB", "path", "/ws", "ip", "127.0.0.1"));
            case "/api/card-record-addr":
                return json(map("error", 0, "msg", "", "data", map("url", url("/page/card-record"))));
            case "/api/user":
                if (!registered) {
                    return json(map("error", 110, "msg", "请先注册"));
                }
                return json(map("error", userError, "msg", "", "data", map("id", agentId, "memberId", agentId, "name", agentName,
                        "avatar", url("/image/avatar.png"), "repertory", repertory, "ingot", ingot, "saleCount", String.valueOf(saleCount),
                        "monthBuyCount", monthBuyCount, "nextTargetBuyCount", 50 - monthBuyCount % 50, "nextAward", 10, "award", award,
                        "limit", limit, "phone", agentPhone, "joinTime", "2026-01-02 10:20:30", "bindGameId", bindGameId)));
            case "/api/user/statistics":
                int waiting = 0;
                for (Record record : records) {
                    waiting += record.day == 0 ? 1 : 0;
                }
                return json(map("error", 0, "data", map("open_room_name", "代开房", "auto_sale_name", "自动代充",
                        "open_room_wait_view", "今日已开 " + waiting, "open_room_unstart_view", "未开始 0",
                        "auto_sale_wait_view", "已售 " + saleCount, "auto_sale_unstart_view", "库存 " + repertory)));
            case "/api/register":
                String expected = phoneCaptchas.remove(form.get("phone"));
                if (expected == null || !expected.equals(form.get("phoneSmsCaptcha"))) {
                    return json(map("error", 1, "msg", "短信验证码错误"));
                }
                if (form.get("region") == null || form.get("region").isEmpty()) {
                    return json(map("error", 2, "msg", "请选择地区"));
                }
                registered = true;
                region = form.get("region");
                return json(map("error", 0, "msg", "注册成功"));
            case "/api/user/get-coin-award":
                if ("POST".equals(method)) {
                    if (coinAward <= 0) {
                        return json(map("error", 1, "msg", "暂无可领取的元宝"));
                    }
                    ingot += coinAward;
                    coinAward = 0;
                    return json(map("error", 0, "msg", "领取成功"));
                }
                return json(map("error", 0, "data", map("title", "元宝奖励", "remark", "每日领取一次", "current", "今日可领 " + coinAward,
                        "award", coinAward, "waitGetAward", coinAward, "awardRate", Arrays.asList(
                                map("title", "进卡100张", "status", monthBuyCount >= 100 ? "已完成" : "未完成"),
                                map("title", "售卡50张", "status", saleCount >= 50 ? "已完成" : "未完成")))));
            case "/api/user/setIDCard":
                String card = form.get("idcard");
                if (card == null || !(card.length() == 15 || card.length() == 18)) {
                    return json(map("error", 1, "msg", "身份证号码不正确"));
                }
                idCard = card;
                userError = userError == 108 ? 0 : userError;
                return json(map("error", 0, "msg", "设置成功"));
            case "/api/agent-coin-introduce":
                return json(map("error", 0, "data", map("title", "元宝说明", "content", "元宝可兑换房卡")));
            case "/api/user/getAward":
                if (award <= 0) {
                    return json(map("error", 1, "msg", "暂无可领取的赠卡"));
                }
                int got = award;
                repertory += got;
                award = 0;
                return json(map("error", 0, "data", map("repertory", repertory, "nextTargetBuyCount", 50 - monthBuyCount % 50,
                        "nextAward", 10, "award", got)));
            case "/api/user/getService":
            case "/api/user/toFormal":
                appliedFormal |= path.endsWith("toFormal");
                return json(map("error", 0, "data", map("serviceWechat", "kefu_8001", "serviceWechatQrcode", url("/image/qrcode.png"))));
            case "/api/user/getNextAwardCondition":
                int next = 50 - monthBuyCount % 50;
                return json(map("error", 0, "data", map("notice", Arrays.asList("月累计进卡50张赠10张", "月累计进卡100张赠25张",
                        "月累计进卡200张赠60张"), "nextTargetBuyCount", next, "nextAward", 10, "giveIngot", 5,
                        "combo", Arrays.asList(map("comboPropCount", next, "needMoney", next * 3.0f)), "tip", "房卡将在支付后到账")));
            case "/api/user/getGameCaptcha-baseVerify":
                String[] account = gameAccounts.get(form.get("userName"));
                if (account == null || !account[0].equals(form.get("password"))) {
                    return json(map("error", 1, "msg", "账号或密码错误"));
                }
                int captcha = 1000 + RANDOM.nextInt(9000);
                gameCaptchas.put(account[1], captcha);
                return json(map("error", 0, "data", map("game_user_id", Integer.parseInt(account[1]), "captcha", captcha)));
            case "/api/user/getGameCaptcha":
                if (!players.containsKey(parseInt(form.get("game_user_id")))) {
                    return json(map("error", 1, "msg", "游戏ID不存在"));
                }
                gameCaptchas.put(form.get("game_user_id"), 1000 + RANDOM.nextInt(9000));
                return json(map("error", 0, "msg", "验证码已发送到游戏"));
            case "/api/user/setGameUserID":
                Integer code = gameCaptchas.get(form.get("game_user_id"));
                if (code == null || !String.valueOf(code).equals(form.get("captcha"))) {
                    return json(map("error", 1, "msg", "验证码错误"));
                }
                gameCaptchas.remove(form.get("game_user_id"));
                bindGameId = form.get("game_user_id");
                userError = userError == 105 ? 0 : userError;
                return json(map("error", 0, "msg", "绑定成功"));
            case "/api/sale":
                int number = parseInt(form.get("number"));
                if (!players.containsKey(parseInt(form.get("game_user_id"))) || number <= 0) {
                    return json(map("error", 1, "msg", "玩家不存在"));
                }
                if (number > repertory) {
                    return json(map("error", 1, "msg", "库存不足"));
                }
                repertory -= number;
                saleCount += number;
                return json(map("error", 0, "data", map("repertory", repertory)));
            case "/api/friends/is-tip":
                return json(map("error", tip, "msg", ""));
            case "/api/mall":
                return json(map("error", 0, "data", map("url", url("/page/mall"))));
            case "/api/notice":
                return json(map("error", 0, "data", map("row", notices)));
            case "/api/activity":
                return json(map("error", 0, "data", map("row", activities)));
            case "/api/help":
                return json(map("error", 0, "data", map("row", helps)));
            case "/api/download":
                List<Object> games = new ArrayList<>();
                for (Map<String, Object> game : downloads) {
                    Map<String, Object> copy = new LinkedHashMap<>(game);
                    copy.put("url", url((String) game.get("url")));
                    games.add(copy);
                }
                return json(map("error", 0, "data", map("row", games)));
            case "/api/friends/init":
                int count = 0;
                for (Group group : groups) {
                    count += group.member.size();
                }
                return json(map("error", 0, "data", map("name", clubName, "id", clubId, "avatar", url("/image/avatar.png"),
                        "description", clubDescription, "clubUserCount", count, "manager_text", managerText)));
            case "/api/friends/limit":
                return json(map("error", 0, "data", Arrays.asList(map("name", "不限"), map("name", "每日限额"))));
            case "/api/friends/group":
                return groups();
            case "/api/friends/group/save":
                return saveGroups(form);
            case "/api/friends/check":
                return check(form);
            case "/api/friends/del":
                Member gone = member(parseInt(form.get("id")));
                if (gone == null) {
                    return json(map("error", 1, "msg", "好友不存在"));
                }
                groupOf(gone).member.remove(gone);
                return json(map("error", 0, "msg", "删除成功"));
            case "/api/friends/edit":
                if (parseInt(form.get("id")) == agentId) {
                    limit = parseInt(form.get("limit"));
                    return json(map("error", 0, "msg", "保存成功"));
                }
                Member edited = member(parseInt(form.get("id")));
                if (edited == null) {
                    return json(map("error", 1, "msg", "好友不存在"));
                }
                edited.realName = form.get("name");
                edited.phone = form.get("phone");
                edited.limit = parseInt(form.get("limit"));
                return json(map("error", 0, "msg", "保存成功"));
            case "/api/friends/move/group":
                Member moved = member(parseInt(form.get("id")));
                for (Group group : groups) {
                    if (moved != null && group.id == parseInt(form.get("new_club_friends_id"))) {
                        groupOf(moved).member.remove(moved);
                        group.member.add(moved);
                        return json(map("error", 0, "msg", "转移成功"));
                    }
                }
                return json(map("error", 1, "msg", "群不存在"));
            case "/api/friends/enable-open-room":
            case "/api/friends/enable-auto-sale":
                Member right = member(parseInt(form.get("id")));
                if (right == null) {
                    return json(map("error", 1, "msg", "好友不存在"));
                }
                if (form.containsKey("open_room")) {
                    right.openRoom = parseInt(form.get("open_room"));
                } else {
                    right.autoSale = parseInt(form.get("auto_sale"));
                }
                return json(map("error", 0, "data", map("open_room", right.openRoom, "auto_sale", right.autoSale)));
            case "/api/friends/record":
                return page(form, "friends", parseInt(form.get("id")));
            case "/api/club/gameRecord":
                return page(form, form.get("mode"), 0);
        }
        return new MockResponse().setResponseCode(404);
    }

    private Map<String, String> form(RecordedRequest request) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String name : request.getRequestUrl().queryParameterNames()) {
            form.put(name, request.getRequestUrl().queryParameter(name));
        }
        String body = request.getBody().clone().readUtf8();
        if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private MockResponse signIn() {
        token = "token-" + Long.toHexString(RANDOM.nextLong());
        return json(map("error", 0, "data", map("token", token)));
    }

    private MockResponse buy(RecordedRequest request, Map<String, String> form) {
        if (token == null || !token.equals(request.getHeader("Authorization"))) {
            return json(map("status", 1, "error", 102, "msg", "请重新登录"));
        }
        String channel = form.get("channel");
        String order = "P" + (nextId++);
        orders.put(order, new Object[]{channel, form.get("money"), form.get("propCount")});
        if ("wechatH5".equals(channel)) {
            return json(map("status", 0, "orderid", order, "callbackurl", url("/pay/page/wechat?order=" + order)));
        }
        if ("alipay".equals(channel)) {
            return json(map("status", 0, "ext", map("url", url("/pay/page/alipay"), "data", "order=" + order,
                    "regexp_goon", "href=\"(/pay/page/[^\"]+)\"", "jscode", "", "orderid", order)));
        }
        orders.remove(order);
        return json(map("status", 1, "error", 1, "msg", "不支持的支付方式"));
    }

    private MockResponse friendInfo(int gameUserId) {
        Member member = member(gameUserId);
        if (member == null) {
            return json(map("error", 1, "msg", "好友不存在"));
        }
        Group group = groupOf(member);
        return json(map("error", 0, "data", map("group_id", group.id, "group_name", group.name, "is_vip", member.openRoom,
                "open_room", member.openRoom, "auto_sale", member.autoSale, "limit", member.limit, "avatar", "",
                "realname", member.realName, "nickname", member.name, "phone", member.phone, "join_time", member.joinTime,
                "game_user_id", member.gameUserId)));
    }

    private MockResponse groups() {
        List<Object> data = new ArrayList<>();
        for (Group group : groups) {
            List<Object> members = new ArrayList<>();
            for (Member m : group.member) {
                members.add(map("flag", m.flag, "id", m.gameUserId, "gameUserId", m.gameUserId, "name", m.name,
                        "realName", m.realName, "phone", m.phone, "limit", m.limit, "openRoom", m.openRoom,
                        "autoSale", m.autoSale, "joinTime", m.joinTime, "avatar", "", "clubFriendsId", group.id));
            }
            data.add(map("id", group.id, "name", group.name, "manageGameUserId", group.manageGameUserId, "member", members));
        }
        return json(map("error", 0, "msg", "", "data", data));
    }

    private MockResponse saveGroups(Map<String, String> form) {
        int manager = parseInt(form.get("game_user_id"));
        if (manager != 0 && !players.containsKey(manager)) {
            return json(map("error", 1, "msg", "管理员游戏ID不存在"));
        }
        for (int i = 0; i < 3; i++) {
            int id = parseInt(form.get("data[" + i + "][id]"));
            String name = form.get("data[" + i + "][name]");
            Group group = null;
            for (Group g : groups) {
                group = g.id == id ? g : group;
            }
            if (group != null && name != null && !name.isEmpty()) {
                group.name = name;
            } else if (group == null && name != null && !name.isEmpty()) {
                group = new Group();
                group.id = nextId++;
                group.name = name;
                groups.add(group);
            }
        }
        for (Group group : groups) {
            group.manageGameUserId = manager;
        }
        return groups();
    }

    private MockResponse check(Map<String, String> form) {
        Member applicant = member(parseInt(form.get("id")));
        if (applicant == null || applicant.flag != 0) {
            return json(map("error", 1, "msg", "申请不存在"));
        }
        if ("1".equals(form.get("status"))) {
            applicant.flag = 1;
        } else {
            groupOf(applicant).member.remove(applicant);
        }
        return json(map("error", 0, "msg", "操作成功"));
    }

    // ten rows a page, of the day in "type" (0 today, -1, -2)
    private MockResponse page(Map<String, String> form, String mode, int player) {
        int day = parseInt(form.get("type"));
        int p = Math.max(1, parseInt(form.get("p")));
        int[] counts = new int[3];
        List<Record> rows = new ArrayList<>();
        for (Record record : records) {
            boolean mine = player == 0 ? mode.equals(record.mode) : contains(record.players, player);
            if (mine) {
                counts[-record.day]++;
                if (record.day == day) {
                    rows.add(record);
                }
            }
        }
        List<Object> page = new ArrayList<>();
        for (int i = (p - 1) * 10; i < Math.min(rows.size(), p * 10); i++) {
            Record r = rows.get(i);
            int score = 0;
            for (int k = 0; k < r.players.length; k++) {
                score = r.players[k] == player ? r.scores[k] : score;
            }
            page.add(map("id", r.id, "own_name", players.get(r.ownId), "own_id", r.ownId, "own_avatar", "", "room_key", r.roomKey,
                    "score", score, "game_name", r.gameName, "create_time", now(r.day), "game_user_avatar", "", "mode", r.roomMode,
                    "expendCount", r.expendCount, "giveIngot", r.giveIngot, "info", infos(r)));
        }
        return json(map("error", 0, "data", map("total", rows.size(), "row", page, "dayCount", counts[0],
                "yesterdayCount", counts[1], "yesterdayBeforeCount", counts[2])));
    }

    private List<Object> infos(Record record) {
        List<Object> info = new ArrayList<>();
        for (int i = 0; i < record.players.length; i++) {
            info.add(map("game_user_id", record.players[i], "game_user_name", players.get(record.players[i]),
                    "game_user_avatar", "", "score", record.scores[i]));
        }
        return info;
    }

    // the few places the stand-in knows; the app asks /api/region/{longitude}/{latitude}
    private static String region(String latitude, String longitude) {
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        Object[][] places = {{39.9, 116.4, "北京市,北京市,东城区"}, {31.2, 121.5, "上海市,上海市,黄浦区"}, {23.1, 113.3, "广东省,广州市,天河区"}};
        for (Object[] place : places) {
            if (Math.abs(lat - (Double) place[0]) < 0.5 && Math.abs(lng - (Double) place[1]) < 0.5) {
                return (String) place[2];
            }
        }
        return "";
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, int id) {
        for (Map<String, Object> row : rows) {
            if (((Integer) row.get("id")) == id) {
                return row;
            }
        }
        return null;
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String now(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    // a 16x16 PNG of one colour
    public static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream deflated = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(deflated)) {
                out.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", deflated.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] head = new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length};
        png.write(head);
        byte[] name = type.getBytes("US-ASCII");
        png.write(name);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long value = crc.getValue();
        png.write(new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value});
    }
}
