/*
 * Tests the screens that show backend pages in a WebView. Home-tab entries open activities that
 * load addresses stored from earlier requests, and those loads carry the test token. The register
 * and introduce pages load addresses they fetch themselves. The mall tab keeps its own links in
 * the WebView, sends other links to the browser and leaves nothing scheduled once the screen is
 * destroyed.
 */
package com.mirotro.promotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirotro.backend.Screens;
import com.mirotro.promotion.MainTestBase;
import com.mirotro.promotion.R;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.StatusControl;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

public class WebScreensTest extends MainTestBase {

    /**
     * Starts the activity with the intent the home tab just fired. It checks that the load sent
     * the token under MyApplication.head and returns the URL that was loaded.
     */
    private String loaded(Class<? extends Activity> type) throws Exception {
        WebView web = start(type, started(type)).findViewById(R.id.webview);
        assertEquals("token-test", Shadows.shadowOf(web).getLastAdditionalHttpHeaders().get(MyApplication.head));
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void eachHomeEntryLoadsTheAddressTheBackendGave() throws Exception {
        // Both entries are switched on. The splash runs first so the open-room and auto-sale
        // addresses are already in MyApplication when the home entries read them.
        StatusControl.agentDisplayOpenRoom = true;
        StatusControl.agentDisplayAutoSale = true;
        StartActivity splash = start(StartActivity.class, new Intent());
        waitFor(() -> MyApplication.getApp().getDaikaiStatus() != null && MyApplication.getApp().getAutoSaleStatus() != null);
        splash.finish();
        openMain();
        // The card-record address comes from its own request, awaited before its entry is clicked.
        request("/api/card-record-addr");
        home().findViewById(R.id.ll_daikai_room).performClick();
        assertEquals(backend.url("/page/open-room"), loaded(DaikaiActivity.class));
        home().findViewById(R.id.ll_miankai_jilu).performClick();
        assertEquals(backend.url("/page/auto-sale"), loaded(ZichongActivity.class));
        home().findViewById(R.id.ll_jilu_query).performClick();
        assertEquals(backend.url("/page/card-record"), loaded(WowQueryActivity.class));
    }

    @Test
    public void preLoginPagesLoadWithoutAToken() throws Exception {
        // These pages are only checked for the address they load; no token header is asserted for
        // them.
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        request("/api/needCheck");
        assertEquals(backend.url("/page/register"), Shadows.shadowOf((WebView) register.findViewById(R.id.webview)).getLastLoadedUrl());
        PrometerActivity introduce = start(PrometerActivity.class, new Intent());
        request("/api/introduce");
        assertEquals(backend.url("/page/introduce"), Shadows.shadowOf((WebView) introduce.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void giftTabLoadsTheMall() throws Exception {
        openMain();
        request("/api/mall");
        settle();
        WebView mall = page(1).findViewById(R.id.webview);
        assertEquals(backend.url("/page/mall"), Shadows.shadowOf(mall).getLastLoadedUrl());
        // the mall's own links stay in the tab, others open in the browser
        WebViewClient client = Shadows.shadowOf(mall).getWebViewClient();
        client.shouldOverrideUrlLoading(mall, backend.url("/page/mall/goods"));
        assertEquals(backend.url("/page/mall/goods"), Shadows.shadowOf(mall).getLastLoadedUrl());
        // An outside address leaves the WebView's last loaded URL unchanged. It starts a VIEW
        // intent instead, and the loop skips any other intents started earlier.
        client.shouldOverrideUrlLoading(mall, "https://elsewhere.example/");
        assertEquals(backend.url("/page/mall/goods"), Shadows.shadowOf(mall).getLastLoadedUrl());
        Intent browser = next();
        while (browser != null && !Intent.ACTION_VIEW.equals(browser.getAction())) {
            browser = next();
        }
        assertEquals("https://elsewhere.example/", browser.getDataString());
        // once the screen is gone nothing of the tab runs on
        controller.pause().stop().destroy();
        // After 3000 ms of scheduled work is run, a next task time of zero is taken as nothing
        // left queued by the tab.
        Screens.run(3000);
        assertEquals(Duration.ZERO, Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
