/*
 * Holds app-wide state as public static fields: mutable boolean switches that any class can read
 * or flip, fixed integer codes, and string keys whose text equals their name. Nothing here
 * synchronizes access, so the flags are plain shared variables that return to the defaults below
 * whenever the process restarts.
 */
package com.mirotro.promotion.util;

public class StatusControl {
    /**
     * These are not final, so the defaults hold only until some code assigns them; MALL is the
     * only one in this group that starts true.
     */
    public static boolean TYPESTATUS = false;
    public static boolean DISPLAYAUTOSALE = false;
    public static boolean DISPLAYOPENROOM = false;
    public static boolean MALL = true;
    public static boolean GAMELIMIT = false;
    public static boolean CLUBFLAG = false;
    /**
     * Distinct integer codes from 1 to 7, so each can be told apart in a switch or an equality
     * test.
     */
    public final static int HUOQUSHOUJIYANZHENGMA = 1;
    public final static int REQUESTSUCCESS = 2;
    public final static int REGISTESUCCESS = 3;
    public final static int HOMEINITSUCCESS = 4;
    public final static int HTTPSUCCESS = 5;
    public final static int HTTPFAIL = 6;
    public final static int H5PAYERROR = 7;
    /**
     * Each string's value matches its name. The WeChat callback activity sends CANCLELOGIN,
     * SENDCODE and FENXIANGSUCCESS as broadcast actions, so receivers must register for exactly
     * these texts.
     */
    public final static String CANCLELOGIN = "CANCLELOGIN";
    public final static String SENDCODE = "SENDCODE";
    public final static String ADDSUCCESS = "ADDSUCCESS";
    public final static String FENXIANGSUCCESS = "FENXIANGSUCCESS";
    public final static String HEADSUCCESS = "HEADSUCCESS";
    public final static String SETMANAGERID = "SETMANAGERID";
    public final static String FENXIANGQUN = "FENXIANGQUN";
    public final static String FLUSHUSER = "FLUSHUSER";
    public final static String PLAYERDETAILS = "PLAYERDETAILS";
    public final static String FENXIANGQUNSTART = "FENXIANGQUNSTART";
    public final static String GAMEFENXIANG = "GAMEFENXIANG";
    public final static String MODIFYINFO = "MODIFYINFO";
    public final static String MODIFYSUCCESS = "MODIFYSUCCESS";
    public final static String SETMANAGERIDSTART = "SETMANAGERIDSTART";
    public final static String NETWORK = "NETWORK";
    public final static String PERSIONALINFOSUCCESS = "PERSIONALINFOSUCCESS";
    public final static String PAYSUCCESS = "PAYSUCCESS";
    public final static String INMEMBERINFO = "INMEMBERINFO";
    public final static String LISTVIEW = "LISTVIEW";
    /**
     * From here on the keys mix upper and lower case, so an action string must match the name
     * exactly: RefreshNotice, not REFRESHNOTICE.
     */
    public final static String RefreshNotice = "RefreshNotice";
    public final static String RefreshFriends = "RefreshFriends";
    public final static String RefreshFriendsCancle = "RefreshFriendsCancle";
    public final static String RefreshActivity = "RefreshActivity";
    public final static String RefreshClubMemberList = "RefreshClubMemberList";
    public final static String RefreshUserStatistics = "RefreshUserStatistics";
    public final static String RECHARGESUCEESS = "RECHARGESUCEESS";
    public final static String UPDATEGROUPS = "UPDATEGROUPS";
    public final static String DAIKAITIP = "DAIKAITIP";
    public final static String CLOSEDAIKAI = "CLOSEDAIKAI";
    public final static String CLOSEDAICHONG = "CLOSEDAICHONG";
    public final static String OPENDAIKAI = "OPENDAIKAI";
    public final static String OPENDAICHONG = "OPENDAICHONG";
    public final static String ISFITST = "ISFITST";
    public final static String HELP = "HELP";
    public final static String CLICKCLUB = "CLICKCLUB";
    public final static String HOMEREFRESHANN = "HOMEREFRESHANN";
    public final static String OFFICIALUPDATE = "OFFICIALUPDATE";
    public final static String WECHATSDKSUCCESS = "WECHATSDKSUCCESS";

    /**
     * A second group of mutable flags; ISON, ISNETWORK, ISPLAYERLIST and isApply start true, and
     * the rest start false.
     */
    public static boolean ISON = true;
    public static boolean ISNETWORK = true;
    public static boolean ISTEST = false;
    public static boolean ISPLAYERLIST = true;
    public static boolean ISDAIKAIORMIANKA = false;
    public static boolean ISPLAYERLIST_EXIST = false;
    public static boolean ISDAIKAIORMIANKA_EXIST = false;
    public static boolean agentDisplayAutoSale = false;
    public static boolean agentDisplayOpenRoom = false;
    public static boolean isFirst= false;
    public static boolean isSetManagerId = false;
    public static boolean isFenxiangQun = false;
    public static boolean showClub = false;
    public static boolean certification = false;
    public static boolean isApply = true;


    //========================WebSocket
    public final static String PASS = "PASS";  //通过
    public final static String UNPASS = "UNPASS"; //未通过
    public final static String GETWEBSOCKET = "GETWEBSOCKET"; //为开一个广播接受WebSocket的推送
}
