package com.mirotro.promotion;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.mirotro.promotion.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the main screen signed in, as the system does it: the connectivity state arrives as soon
 * as the screen listens for it, which makes the home tab load.
 */
public abstract class MainTestBase extends AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    protected MainActivity openMain() throws Exception {
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main = controller.get();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        request("/api/user");
        return main;
    }

    // the page of the pager: home, then club when shown, gift, official
    protected View page(int index) {
        return main.getSupportFragmentManager().getFragments().get(index).getView();
    }

    protected View home() {
        return page(0);
    }
}
