/*
 * Drives WXEntryActivity with WeChat SDK answers built in the test and checks the toast it shows,
 * whether it finishes, and which broadcasts it sends. A share tagged "player" sends
 * FENXIANGSUCCESS for success, cancel and denial alike, while other shares only show a toast.
 * Sign-in answers become CANCLELOGIN on denial and SENDCODE when a code is present.
 */
package com.mirotro.promotion.wxapi;

import android.content.Intent;

import com.mirotro.backend.Screens;
import com.mirotro.backend.WeChat;
import com.mirotro.promotion.AppTestBase;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTestBase {

    /**
     * Robolectric's shadow application keeps every broadcast sent since the test began, so counts
     * add up over the several answers sent within one test.
     */
    private long sent(String action) {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).count();
    }

    /**
     * The transaction string is what the activity uses to tell a club share ("player") from any
     * other share. The opened activity is returned so that callers can check isFinishing.
     */
    private WXEntryActivity share(String transaction, int errCode) throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = transaction;
        resp.errCode = errCode;
        return Screens.open(WeChat.answer(RuntimeEnvironment.getApplication(), resp));
    }

    @Test
    public void clubShareEndsTheGuideStepWhateverTheOutcome() throws Exception {
        assertTrue(share("player", BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals("分享成功", toast());
        share("player", BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("分享取消", toast());
        share("player", BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals("分享拒绝", toast());
        // Success, cancel and denial each sent one broadcast, three in all.
        assertEquals(3, sent("FENXIANGSUCCESS"));
    }

    @Test
    public void otherSharesOnlyTellTheOutcome() throws Exception {
        share("image", BaseResp.ErrCode.ERR_SENT_FAILED);
        assertEquals("分享返回", toast());
        assertEquals(0, sent("FENXIANGSUCCESS"));
    }

    @Test
    public void signInAnswersBecomeTheLoginBroadcasts() throws Exception {
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        assertTrue(Screens.open(WeChat.answer(RuntimeEnvironment.getApplication(), denied)).isFinishing());
        assertEquals(1, sent("CANCLELOGIN"));
        // An OK answer that carries no code sends nothing, so the SENDCODE count is still 0 before
        // the answer with a real code arrives.
        SendAuth.Resp empty = new SendAuth.Resp();
        empty.errCode = BaseResp.ErrCode.ERR_OK;
        Screens.open(WeChat.answer(RuntimeEnvironment.getApplication(), empty));
        assertEquals(0, sent("SENDCODE"));
        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = "abc";
        Screens.open(WeChat.answer(RuntimeEnvironment.getApplication(), ok));
        Intent code = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "SENDCODE".equals(intent.getAction())).findFirst().get();
        assertEquals("abc", code.getStringExtra("code"));
        // The SENDCODE broadcast is limited to the app's own package rather than sent to every
        // receiver.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), code.getPackage());
    }
}
