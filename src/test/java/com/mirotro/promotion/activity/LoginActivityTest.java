/*
 * Tests both sign-in screens against the backend. The WeChat screen sends the code from an
 * authorization answer to /api/login, stores the returned token and opens main. The phone screen,
 * used in test mode, asks for an SMS code, counts down on its button, then signs in with that code
 * and passes a "test" extra to main. Cancelled, refused or malformed attempts leave the screen
 * open, show a toast and store no token.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;

import com.mirotro.backend.Screens;
import com.mirotro.backend.WeChat;
import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    /**
     * Presses login so the screen is waiting for an answer, then delivers a WeChat authorization
     * response with the given error code. The fixed code "wechat-code-1" is the one the success
     * test expects in the login body.
     */
    private LoginActivity answer(int errCode) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.bt_login).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wechat-code-1";
        Screens.open(WeChat.answer(login, resp));
        return login;
    }

    @Test
    public void weChatCodeIsExchangedForTheTokenAndMainOpens() throws Exception {
        LoginActivity login = answer(BaseResp.ErrCode.ERR_OK);
        // The login body carries only the code taken from the response.
        assertEquals("code=wechat-code-1", request("/api/login").getBody().readUtf8());
        waitFor(login::isFinishing);
        assertEquals(backend.token, MyApplication.token);
        assertEquals(MainActivity.class.getName(), nextClass());
    }

    @Test
    public void cancelledWeChatSignInStays() throws Exception {
        LoginActivity login = answer(BaseResp.ErrCode.ERR_USER_CANCEL);
        waitToast("已取消登录");
        assertFalse(login.isFinishing());
        // A cancelled answer never reaches the backend.
        assertNull(find("/api/login"));
    }

    @Test
    public void refusedCodeShowsTheBackendMessage() throws Exception {
        // With a null token the backend refuses any code, so the login reply is an error.
        backend.token = null;
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The code can also arrive as a "SENDCODE" broadcast with a "code" extra, here an empty
        // one.
        login.sendBroadcast(new Intent("SENDCODE").putExtra("code", ""));
        waitToast("授权失败");
        assertNull(MyApplication.token);
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerAndIntroductionLinksOpenThePreLoginPages() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // nextClass reads the next started activity, so each check follows its own click in order.
        login.findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(), nextClass());
        login.findViewById(R.id.tv_prometer).performClick();
        assertEquals(PrometerActivity.class.getName(), nextClass());
    }

    @Test
    public void phoneSignInOpensMainInTestMode() throws Exception {
        LoginTestActivity login = start(LoginTestActivity.class, new Intent());
        type(login.getWindow().getDecorView(), R.id.et_tel, "13912345678");
        login.findViewById(R.id.tv_huoqu_yanzhengma).performClick();
        // The captcha request sends only the typed phone number.
        assertEquals("phone=13912345678", request("/api/common/captcha/phone").getBody().readUtf8());
        // While the countdown runs, the button text ends in "s" and the button is disabled, so a
        // second code cannot be asked for.
        waitFor(() -> text(login.getWindow().getDecorView(), R.id.tv_huoqu_yanzhengma).endsWith("s"));
        assertFalse(login.findViewById(R.id.tv_huoqu_yanzhengma).isEnabled());
        type(login.getWindow().getDecorView(), R.id.et_xinxi_yanzhengma, backend.phoneCaptchas.get("13912345678"));
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("test", main.getStringExtra("test"));
        assertEquals(backend.token, MyApplication.token);
    }

    @Test
    public void phoneSignInRefusesBadNumbersAndWrongCodes() throws Exception {
        LoginTestActivity login = start(LoginTestActivity.class, new Intent());
        login.findViewById(R.id.tv_huoqu_yanzhengma).performClick();
        assertEquals("请填写手机号码", toast());
        // An eleven-digit number that the format check rejects, again refused locally by a toast.
        type(login.getWindow().getDecorView(), R.id.et_tel, "12345678901");
        login.findViewById(R.id.tv_huoqu_yanzhengma).performClick();
        assertEquals("手机号格式不正确，请重新输入", toast());
        type(login.getWindow().getDecorView(), R.id.et_tel, "13912345678");
        // No code was issued for this number, so the backend answers the login with an error.
        type(login.getWindow().getDecorView(), R.id.et_xinxi_yanzhengma, "000000");
        login.findViewById(R.id.bt_login).performClick();
        waitToast("验证码错误");
        assertTrue(!login.isFinishing());
        // Both captcha clicks were refused locally, so the login attempt is the one request the
        // backend received.
        assertTrue(backend.requests.size() == 1);
    }
}
