/*
 * Tests the splash screen. It asks the backend for feature switches at the versioned enable path
 * and stores them in StatusControl and MyApplication, including the open-room and auto-sale
 * addresses. After a wait it finishes and starts the login screen the switches choose. One test
 * fails the requests first and checks that a connectivity broadcast repeats them.
 */
package com.mirotro.promotion.activity;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.StatusControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartActivityTest extends AppTestBase {

    @Test
    public void switchesAreStoredAndTheWeChatLoginOpensAfterTheWait() throws Exception {
        backend.enable.put("showClub", false);
        backend.enable.put("gameLimit", true);
        StartActivity splash = start(StartActivity.class, new Intent());
        // The splash starts this request itself; request waits until the backend has recorded it.
        request("/api/enable/android/1.1.2");
        waitFor(() -> MyApplication.getApp().getDaikaiStatus() != null && MyApplication.getApp().getAutoSaleStatus() != null);
        assertTrue(StatusControl.GAMELIMIT);
        assertEquals(false, StatusControl.showClub);
        assertEquals(backend.url("/page/open-room"), MyApplication.getApp().getDaikaiStatus().getData().getUrl());
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextClass());
    }

    @Test
    public void theReturningNetworkRepeatsBothAddressRequests() throws Exception {
        // With every request failing, the splash shows the network toast. The base URL is then
        // pointed back at the backend and a connectivity change is broadcast. Both statuses
        // turning non-null shows both address requests ran again.
        failRequests();
        start(StartActivity.class, new Intent());
        waitToast("网络连接不可用，请稍后重试！");
        settle();
        MyApplication.url = backend.url("");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> MyApplication.getApp().getDaikaiStatus() != null && MyApplication.getApp().getAutoSaleStatus() != null);
    }

    @Test
    public void phoneLoginSwitchOpensThePhoneLogin() throws Exception {
        backend.enable.put("displayPhoneLogin", true);
        StartActivity splash = start(StartActivity.class, new Intent());
        waitFor(splash::isFinishing);
        assertEquals(LoginTestActivity.class.getName(), nextClass());
    }

    @Test
    public void aMissingSwitchKeepsTheSplash() throws Exception {
        // Without the phone-login switch the splash neither finishes nor starts another screen,
        // even after 2500 ms of scheduled work is run.
        backend.enable.remove("displayPhoneLogin");
        StartActivity splash = start(StartActivity.class, new Intent());
        request("/api/enable/android/1.1.2");
        settle();
        com.mirotro.backend.Screens.run(2500);
        assertTrue(!splash.isFinishing());
        assertNull(next());
    }
}
