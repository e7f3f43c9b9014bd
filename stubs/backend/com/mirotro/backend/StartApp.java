/*
 * The start command (see README): runs the app on Robolectric, its host here, against the backend
 * stand-in. It starts the splash, follows the screens the app opens and prints what each shows;
 * at the sign-in screen it plays WeChat once, answering with an authorization code.
 */
package com.mirotro.backend;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.mirotro.h5pay.H5Api;
import com.mirotro.promotion.R;
import com.mirotro.promotion.activity.LoginActivity;
import com.mirotro.promotion.activity.MainActivity;
import com.mirotro.promotion.activity.StartActivity;
import com.mirotro.promotion.application.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

public class StartApp {

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Backend backend = new Backend();
            MyApplication.url = backend.start();
            MyApplication.urlSocket = MyApplication.url;
            H5Api.payUrl = backend.url("/pay/buy");
            System.out.println("backend stand-in at " + MyApplication.url);

            Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
            Screens.print(screen);
            Intent next = null;
            while (next == null) {
                Screens.run(100);
                next = Screens.nextStarted();
            }
            screen = Screens.open(next);
            Screens.print(screen);

            if (screen instanceof LoginActivity) {
                screen.findViewById(R.id.bt_login).performClick();
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = "code-" + System.nanoTime();
                System.out.println("WeChat answers the sign-in with " + resp.code);
                Screens.open(WeChat.answer(screen, resp));
                final Activity login = screen;
                Screens.until(() -> login.isFinishing());
                screen = Screens.open(Screens.nextStarted());
            }
            // the system tells a new receiver of connectivity at once
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            final Activity main = screen;
            Screens.until(() -> backend.sockets() > 0);
            Screens.run(1000);
            // the home tab, the pager's first page
            System.out.println("== MainActivity, home tab");
            System.out.println("   " + String.join(" | ", Screens.texts(
                    ((MainActivity) main).getSupportFragmentManager().getFragments().get(0).getView())));
            backend.push("RefreshUser");
            Screens.run(1000);
            System.out.println("token " + MyApplication.token + ", " + backend.requests.size() + " requests served");
            backend.stop();
        }
    }
}
