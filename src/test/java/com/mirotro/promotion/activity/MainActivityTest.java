/*
 * Tests the main screen, opened signed in by MainTestBase. It covers payments started through
 * H5Api and checked on return, texts pushed over the socket, and the bottom bar's tabs with the
 * optional club tab. Pushed texts turn into broadcasts, notifications, toasts or a tip icon. The
 * shared controller is paused and resumed to stand for leaving to a payment app and coming back,
 * after which the screen asks for the order's result.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mirotro.backend.Screens;
import com.mirotro.h5pay.H5Api;
import com.mirotro.h5pay.ZhiFuBaoPayActivity;
import com.mirotro.promotion.MainTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.util.StatusControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends MainTestBase {

    /**
     * Scans every broadcast the application has sent during the test, so true means the action was
     * sent at some point, not necessarily last.
     */
    private boolean broadcast(String action) {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anUnpaidOrderEndsInRechargeFailed() throws Exception {
        openMain();
        H5Api.pay("alipay", 60f, 20, main, "token-test", null);
        request("/pay/buy");
        // Answering the order request makes H5Api start the payment screen, whose intent is taken
        // from the started activities.
        Intent alipay = started(ZhiFuBaoPayActivity.class);
        // Main is paused before the payment screen starts and resumed afterwards. H5Api.isPay is
        // still set on resume, so main asks for the result of H5Api.orderid.
        controller.pause();
        start(ZhiFuBaoPayActivity.class, alipay);
        assertTrue(H5Api.isPay);
        controller.resume();
        request("/api/pay/result/" + H5Api.orderid);
        // For this unpaid order the result dialog's text stays empty and the outcome appears as a
        // toast.
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_pay_result).isEmpty());
        waitToast("充值失败");
        assertTrue(broadcast("PAYSUCCESS"));
        assertTrue(backend.orders.containsKey(H5Api.orderid));
    }

    @Test
    public void aWeChatPaymentIsCheckedOnReturn() throws Exception {
        openMain();
        H5Api.pay("wechatH5", 60f, 20, main, "token-test", null);
        request("/pay/buy");
        // The WeChat H5 payment shows a dialog with a progress bar. The test waits for it, then
        // takes the web page as the second child of the bar's parent.
        waitFor(() -> dialog().findViewById(com.ralvolin.R.id.progressBar1) != null);
        WebView page = (WebView) ((ViewGroup) dialog().findViewById(com.ralvolin.R.id.progressBar1).getParent()).getChildAt(1);
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1");
        settle();
        controller.pause();
        controller.resume();
        request("/api/pay/result/" + H5Api.orderid);
    }

    @Test
    public void pushedTextsBecomeBroadcasts() throws Exception {
        openMain();
        // Pushing before the socket is connected would reach nobody, so the test waits for a
        // connection.
        waitFor(() -> backend.sockets() > 0);
        backend.push("WaitGetOpenRoomAward");
        // This text shows the home tab's tip icon and posts notification id 2 with the expected
        // message.
        waitFor(() -> home().findViewById(R.id.iv_tip).getVisibility() == View.VISIBLE);
        android.app.NotificationManager notifications = (android.app.NotificationManager) main.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals("您有新的元宝奖励可领取，点击查看", Shadows.shadowOf(notifications).getNotification(2).extras.getString("android.text"));
        // The part before the colon becomes the broadcast action; this push also shows a toast.
        backend.push("RefreshFriends:100003");
        waitFor(() -> broadcast("RefreshFriends"));
        assertEquals("加入", toast());
        backend.push("RefreshNotice");
        waitFor(() -> broadcast("RefreshNotice"));
    }

    @Test
    public void socketCarriesTheToken() throws Exception {
        openMain();
        // The socket request arrives asynchronously and must carry the signed-in token.
        waitFor(() -> find("/ws") != null);
        assertEquals("token-test", find("/ws").getHeader("Authorization"));
    }

    @Test
    public void tabsFollowTheBottomBarAndTheClubSwitch() throws Exception {
        openMain();
        // With the club tab hidden there are three pages, so the official tab is index 2.
        assertEquals(View.GONE, main.findViewById(R.id.rb_club).getVisibility());
        main.findViewById(R.id.rb_official).performClick();
        assertEquals(2, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // A fresh main opened with showClub set has four pages, moving official to index 3. Its
        // pager is disabled, so only the bar changes pages.
        StatusControl.showClub = true;
        openMain();
        main.findViewById(R.id.rb_official).performClick();
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(!main.findViewById(R.id.viewpager).isEnabled());
        Screens.run(100);
    }

    @Test
    public void firstClubVisitShowsTheGuideThenTheManageScreen() throws Exception {
        // With the club shown and tip 101 from the backend, main adds a guide view over its
        // content, polled for as a second child.
        StatusControl.showClub = true;
        backend.tip = 101;
        openMain();
        waitFor(() -> main.findViewById(android.R.id.content) != null && ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildCount() > 1);
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        View guide = content.getChildAt(1);
        // Clicking club on the guide removes it, selects page 1 and starts the manage screen.
        guide.findViewById(R.id.rb_club).performClick();
        assertEquals(1, content.getChildCount());
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        started(PlayerManageActivity.class);
    }
}
