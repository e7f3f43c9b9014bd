/*
 * Tests the announcement detail screen against the backend held by the base class. A notice id in
 * the intent makes the screen fetch that notice and fill its views. A "webview" extra loads that
 * URL in a web view instead. A stored token the backend rejects makes the screen finish and open
 * login.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.R;

import org.junit.Test;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AnnountcementActivityTest extends AppTestBase {

    @Test
    public void aTextAnnouncementIsLoadedFromTheBackend() throws Exception {
        signIn();
        // The id of the first seeded notice is used for both the intent extra and the expected
        // request path, so the test does not rely on any fixed id.
        int id = (Integer) backend.notices.get(0).get("id");
        AnnountcementActivity detail = start(AnnountcementActivity.class, new Intent().putExtra("id", id));
        // The views are filled only after this detail request has been answered, so the asserts
        // below must come after it.
        request("/api/notice/info/" + id);
        assertEquals("春节活动公告", text(detail.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("活动期间进卡有赠送。\n详情请咨询客服。", text(detail.getWindow().getDecorView(), R.id.tv_content));
        assertEquals("运营团队", text(detail.getWindow().getDecorView(), R.id.tv_name));
        // After serving the detail, the backend records the notice as read, with the value 1.
        assertEquals(1, backend.notices.get(0).get("read"));
    }

    @Test
    public void aWebAnnouncementSendsTheTokenOnlyToTheApiHost() throws Exception {
        signIn();
        AnnountcementActivity detail = start(AnnountcementActivity.class, new Intent().putExtra("webview", backend.url("/page/notice")));
        WebView web = detail.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(backend.url("/page/notice"), Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals("token-test", Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        // A second screen is given a URL on another host. It must send no Authorization header, so
        // the token goes only to the API host.
        detail = start(AnnountcementActivity.class, new Intent().putExtra("webview", "https://elsewhere.example/notice"));
        web = detail.findViewById(R.id.webview);
        assertNull(Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void anExpiredTokenLeadsToLogin() throws Exception {
        // The backend now expects a token other than the stored one, so the screen's first request
        // is refused.
        backend.token = "another";
        com.mirotro.promotion.application.MyApplication.getApp().setToken("stale");
        AnnountcementActivity detail = start(AnnountcementActivity.class, new Intent().putExtra("id", 1));
        // Only once the screen is finishing is the next started activity checked.
        waitFor(detail::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextClass());
    }
}
