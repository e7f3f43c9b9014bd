/*
 * Tests the home tab of the main screen against the fake backend. Fields such as
 * backend.userError, award, coinAward and latestVersion choose how the backend answers. The tab's
 * reaction shows up as redirects, dialogs, toasts or changed numbers. Flows such as recharge,
 * binding and payment are driven through the dialog() helper, which the tests use to reach the
 * dialog to type into and click.
 */
package com.mirotro.promotion.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mirotro.backend.Screens;
import com.mirotro.h5pay.H5Api;
import com.mirotro.h5pay.ZhiFuBaoPayActivity;
import com.mirotro.promotion.MainTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.activity.FillInformationAvtivity;
import com.mirotro.promotion.activity.LoginActivity;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.StatusControl;

import org.junit.Test;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends MainTestBase {

    @Test
    public void homeTabShowsTheAgentAndTheStatistics() throws Exception {
        // With the club switch on, the two statistic headings take the names the backend sends.
        // The same names are kept in MyApplication for other screens.
        StatusControl.showClub = true;
        openMain();
        request("/api/user/statistics");
        assertEquals("100", text(home(), R.id.tv_stock_number));
        assertEquals("8001", text(home(), R.id.tv_prometer_id_number));
        assertEquals("20", text(home(), R.id.tv_yuanbao_number));
        assertEquals("代开房", text(home(), R.id.tv_day));
        assertEquals("自动代充", text(home(), R.id.tv_week));
        assertEquals("代开房", MyApplication.open_room_name);
        assertEquals("自动代充", MyApplication.auto_sale_name);
    }

    @Test
    public void userErrorsLeadToLoginRegistrationOrTheBan() throws Exception {
        // Each stage reopens the main screen with a new user state: code 102 leads to login with a
        // token extra, code 104 shows the ban toast before login, and an unregistered user goes to
        // the fill-in screen.
        backend.userError = 102;
        openMain();
        waitFor(main::isFinishing);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("失效", login.getStringExtra("token"));

        backend.userError = 104;
        openMain();
        waitFor(main::isFinishing);
        assertEquals("账号已被查封，无法登陆", toast());
        assertEquals(LoginActivity.class.getName(), nextClass());

        backend.registered = false;
        openMain();
        waitFor(main::isFinishing);
        assertEquals(FillInformationAvtivity.class.getName(), nextClass());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialog() throws Exception {
        // A latest version above the app's own 1.1.2 makes the tab show the update dialog with
        // both numbers.
        backend.latestVersion = "1.2.0";
        openMain();
        request("/api/version");
        Dialog update = dialog();
        assertEquals("1.2.0", text(update.getWindow().getDecorView(), R.id.tv_last_new_version_number));
        assertEquals("1.1.2", text(update.getWindow().getDecorView(), R.id.tv_this_version_number));
        assertEquals("立即更新", text(update.getWindow().getDecorView(), R.id.bt_commit));
    }

    @Test
    public void rechargeLooksUpThePlayerAndTheSaleLowersTheStock() throws Exception {
        openMain();
        home().findViewById(R.id.ll_player_recharge_wow).performClick();
        Dialog ask = dialog();
        // The first dialog takes the player id and card count. Confirming looks the player up, and
        // a second dialog shows the nickname before the sale is posted.
        type(ask.getWindow().getDecorView(), R.id.et_recharge_game_id, "100001");
        type(ask.getWindow().getDecorView(), R.id.et_recharge_count, "5");
        click(ask, R.id.bt_recharge_recharge);
        request("/api/game/user/100001");
        Dialog confirm = dialog();
        assertEquals("张三", text(confirm.getWindow().getDecorView(), R.id.tv_nicheng_content));
        click(confirm, R.id.bt_recharge_recharge);
        String body = request("/api/sale").getBody().readUtf8();
        assertEquals("game_user_id=100001&number=5", body);
        waitToast("充卡成功");
        // The stock starts at 100, so selling 5 cards leaves 95, and the tab's figure follows once
        // it reloads.
        assertEquals(95, backend.repertory);
        waitFor(() -> "95".equals(text(home(), R.id.tv_stock_number)));
    }

    @Test
    public void rechargeRefusesMoreThanTheStockAndUnknownPlayers() throws Exception {
        openMain();
        home().findViewById(R.id.ll_player_recharge_wow).performClick();
        Dialog ask = dialog();
        type(ask.getWindow().getDecorView(), R.id.et_recharge_game_id, "100001");
        // 101 cards is more than the stock of 100, so the dialog refuses locally with a toast. The
        // unknown id 999 is refused by the backend, and the stock stays 100.
        type(ask.getWindow().getDecorView(), R.id.et_recharge_count, "101");
        click(ask, R.id.bt_recharge_recharge);
        assertEquals("当前库存不足", toast());
        type(ask.getWindow().getDecorView(), R.id.et_recharge_game_id, "999");
        type(ask.getWindow().getDecorView(), R.id.et_recharge_count, "1");
        click(ask, R.id.bt_recharge_recharge);
        waitToast("玩家ID不存在");
        assertEquals(100, backend.repertory);
    }

    @Test
    public void gameIdIsBoundWithTheCodeSentToTheGame() throws Exception {
        // Code 105 makes the tab open the bind dialog after the user request. The code typed in is
        // read from what the backend recorded as sent to game id 100003.
        backend.userError = 105;
        openMain();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.rl_bind) != null);
        Dialog bind = dialog();
        View root = bind.getWindow().getDecorView();
        type(root, R.id.et_bind_gameid, "100003");
        click(bind, R.id.tv_go_zhanzhengma);
        request("/api/user/getGameCaptcha");
        type(root, R.id.et_bind_yanzhengma, String.valueOf(backend.gameCaptchas.get("100003")));
        click(bind, R.id.rl_bind);
        waitToast("游戏ID设置成功");
        assertEquals("100003", backend.bindGameId);
        // the code's countdown goes on harmlessly after the screen is left
        controller.pause().stop().destroy();
        Screens.run(1500);
    }

    @Test
    public void gameIdIsBoundFromTheGameAccount() throws Exception {
        backend.userError = 105;
        openMain();
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.rl_bind) != null);
        Dialog bind = dialog();
        // This switches the dialog to account login. The backend answers the username and password
        // with the game id, which the confirmation dialog names before binding.
        click(bind, R.id.tv_bind_2);
        type(bind.getWindow().getDecorView(), R.id.et_username, "player3");
        type(bind.getWindow().getDecorView(), R.id.et_password, "secret");
        click(bind, R.id.rl_bind);
        request("/api/user/getGameCaptcha-baseVerify");
        assertEquals("您确认绑定100003游戏ID吗", text(dialog().getWindow().getDecorView(), R.id.tv_title));
        click(dialog(), R.id.bt_delete_yes);
        waitToast("游戏ID设置成功");
        assertEquals("100003", backend.bindGameId);
    }

    @Test
    public void theAwardIsClaimedIntoTheStock() throws Exception {
        // A pending award of 15 makes the claim row visible.
        backend.award = 15;
        openMain();
        assertEquals(View.VISIBLE, home().findViewById(R.id.ll_lingqujiangli).getVisibility());
        // a refused claim closes the loading
        backend.award = 0;
        home().findViewById(R.id.tv_lingqu_jiangli).performClick();
        click(dialog(), R.id.bt_delete_yes);
        waitToast("暂无可领取的赠卡");
        assertTrue(!dialog().isShowing());
        backend.award = 15;
        home().findViewById(R.id.tv_lingqu_jiangli).performClick();
        click(dialog(), R.id.bt_delete_yes);
        request("/api/user/getAward");
        // The claim adds the 15 cards to the stock of 100, giving 115. The result dialog repeats
        // the count.
        assertEquals(115, backend.repertory);
        waitFor(() -> "115".equals(text(home(), R.id.tv_stock_number)));
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_dialog_lingqu).contains("15"));
    }

    @Test
    public void ingotAwardIsClaimed() throws Exception {
        // A coin award of 3 is claimed into an ingot count of 20, giving 23, and the tip icon is
        // hidden afterwards.
        backend.coinAward = 3;
        openMain();
        home().findViewById(R.id.iv_tip).performClick();
        request("/api/user/get-coin-award");
        Dialog award = dialog();
        assertEquals("今日可领 3", text(award.getWindow().getDecorView(), R.id.tv_today_ling));
        click(award, R.id.rl_yes);
        waitToast("领取成功");
        assertEquals(23, backend.ingot);
        assertEquals(View.GONE, home().findViewById(R.id.iv_tip).getVisibility());
    }

    @Test
    public void theIngotCountExplainsIngots() throws Exception {
        openMain();
        home().findViewById(R.id.tv_yuanbao_number).performClick();
        request("/api/agent-coin-introduce");
        assertEquals("元宝可兑换房卡", text(dialog().getWindow().getDecorView(), R.id.tv_ingot_description));
    }

    @Test
    public void certificationChecksTheIdCardLength() throws Exception {
        // Code 108 marks the user as uncertified. An id number of 4 digits is refused locally, and
        // the 18-digit one is stored by the backend and sets StatusControl.certification.
        backend.userError = 108;
        openMain();
        home().findViewById(R.id.ll_in_wow).performClick();
        Dialog certification = dialog();
        type(certification.getWindow().getDecorView(), R.id.et_username, "王小明");
        type(certification.getWindow().getDecorView(), R.id.et_password, "1234");
        click(certification, R.id.bt_delete_yes);
        assertEquals("身份证号码格式不正确，请重新输入", toast());
        type(certification.getWindow().getDecorView(), R.id.et_password, "110101199001011234");
        click(certification, R.id.bt_delete_yes);
        waitToast("设置成功");
        assertEquals("110101199001011234", backend.idCard);
        assertTrue(StatusControl.certification);
    }

    @Test
    public void lockedAgentAppliesToTheService() throws Exception {
        // Code 106 shows the lock row. Tapping it loads the QR image, and the service contact text
        // is filled in afterwards, hence the wait.
        backend.userError = 106;
        openMain();
        assertEquals(View.VISIBLE, home().findViewById(R.id.ll_suo).getVisibility());
        home().findViewById(R.id.ll_suo).performClick();
        request("/image/qrcode.png");
        waitFor(() -> dialog().findViewById(R.id.tv_add_weixinhao) != null);
        assertEquals("kefu_8001", text(dialog().getWindow().getDecorView(), R.id.tv_add_weixinhao));
    }

    @Test
    public void inWowOfferLeadsToTheAlipayOrder() throws Exception {
        openMain();
        home().findViewById(R.id.ll_in_wow).performClick();
        // The offer is 20 cards for 60.0. WeChat pay is refused because no WeChat client is
        // installed here.
        request("/api/user/getNextAwardCondition");
        Dialog offer = dialog();
        assertEquals("20 张", text(offer.getWindow().getDecorView(), R.id.tv_dialog_count_number));
        assertEquals("60.0 元", text(offer.getWindow().getDecorView(), R.id.tv_all_price_number));
        click(offer, R.id.bt_recharge_recharge);
        Dialog pay = dialog();
        click(pay, R.id.bt_weixin_pay);
        assertEquals("请先安装微信客户端", toast());
        // Pointing payUrl at a failing path yields the network-error toast. The buy path then
        // posts channel, money and count with the token.
        H5Api.payUrl = backend.url("/pay/down");
        click(pay, R.id.bt_ali_pay);
        waitToast("网络错误，请重试！");
        H5Api.payUrl = backend.url("/pay/buy");
        click(pay, R.id.bt_ali_pay);
        String body = URLDecoder.decode(request("/pay/buy").getBody().readUtf8(), "UTF-8");
        assertEquals("channel=alipay&money=60.0&propCount=20", body);
        assertEquals("token-test", find("/pay/buy").getHeader("Authorization"));
        waitFor(() -> backend.orders.size() == 1);
        // The Alipay screen gets the backend's payment page and the order id kept in
        // H5Api.orderid.
        Intent alipay = started(ZhiFuBaoPayActivity.class);
        assertEquals(backend.url("/pay/page/alipay"), alipay.getStringExtra("url"));
        assertEquals("order=" + H5Api.orderid, alipay.getStringExtra("data"));
    }
}
