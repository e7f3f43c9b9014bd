/*
 * Robolectric base class for the app's tests. Before each test it starts a Backend, points
 * MyApplication.url, urlSocket and the H5 pay URL at it, clears the token and resets the static
 * flags in StatusControl, MemberInfoFragment and MyApplication; after each test it stops the
 * backend and any failing server. Subclasses drive screens with the helpers: start launches an
 * activity, request and find read what the backend recorded, waitFor and settle let asynchronous
 * callbacks run, and the rest read toasts, dialogs, text fields and started intents.
 */
package com.mirotro.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirotro.backend.Backend;
import com.mirotro.backend.Screens;
import com.mirotro.h5pay.H5Api;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.fragment.MemberInfoFragment;
import com.mirotro.promotion.util.StatusControl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertTrue;

/**
 * Starts the backend stand-in for each test, points the app at it and puts the app's shared state
 * back to its start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected MockWebServer failing;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        // Every later request goes to the backend's address, and urlSocket shares the same
        // address.
        MyApplication.url = backend.start();
        MyApplication.urlSocket = MyApplication.url;
        H5Api.payUrl = backend.url("/pay/buy");
        H5Api.isPay = false;
        MyApplication.token = null;
        MyApplication.open_room_name = null;
        MyApplication.auto_sale_name = null;
        // Each test starts from these values, so a test that changes one need not restore it.
        MemberInfoFragment.limit = -1;
        StatusControl.ISNETWORK = true;
        StatusControl.ISTEST = false;
        StatusControl.showClub = false;
        StatusControl.certification = false;
        StatusControl.isApply = true;
        StatusControl.DISPLAYOPENROOM = false;
        StatusControl.DISPLAYAUTOSALE = false;
        StatusControl.GAMELIMIT = false;
        StatusControl.agentDisplayOpenRoom = false;
        StatusControl.agentDisplayAutoSale = false;
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // failing is set only in tests that called failRequests.
        if (failing != null) {
            failing.shutdown();
        }
    }

    /**
     * Points the app at a server that answers every request with an error, and counts them.
     */
    protected void failRequests() throws Exception {
        failing = new MockWebServer();
        failing.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Answers every path with HTTP 500, whatever the request.
                return new MockResponse().setResponseCode(500);
            }
        });
        // Port 0 lets the system pick a free port, which getPort then reads back for the URL.
        failing.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Only url moves; urlSocket and the pay URL still point at the backend.
        MyApplication.url = "http://127.0.0.1:" + failing.getPort();
    }

    /**
     * The agent is signed in: the stand-in knows the token the app holds.
     */
    protected void signIn() {
        backend.token = "token-test";
        // The app's copy is set through setToken rather than by writing the static field.
        MyApplication.getApp().setToken("token-test");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails the test with this message when Screens.until returns false.
        assertTrue("condition not met in time", Screens.until(condition));
    }

    protected static void settle() throws Exception {
        Screens.run(300);
    }

    /**
     * Waits for the stand-in to have answered a request to the path, and returns it.
     */
    protected RecordedRequest request(final String path) throws Exception {
        // Waits for the path, then settles so the app has handled the answer before the caller
        // asserts on its effects.
        waitFor(() -> find(path) != null);
        settle();
        return find(path);
    }

    protected RecordedRequest find(String path) {
        RecordedRequest found = null;
        // Scans every recorded request and keeps overwriting found, so the latest match wins; only
        // the encoded path is compared, so query strings are ignored, and null means nothing
        // matched.
        for (RecordedRequest r : backend.requests) {
            if (r.getRequestUrl().encodedPath().equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Tells the list's scroll listener that scrolling stopped with its last row on screen.
     */
    protected static void scrollToTheEnd(ListView list) {
        final int count = list.getAdapter().getCount();
        // A throwaway ListView stands in for the real one and reports count rows with the last one
        // visible, in the idle scroll state; for example, an adapter of 20 rows reports last
        // position 19 of 20.
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(new ListView(list.getContext()) {
            @Override
            public int getLastVisiblePosition() {
                return count - 1;
            }

            @Override
            public int getCount() {
                return count;
            }
        }, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(final String text) throws Exception {
        // Compares against the latest toast text only, so an earlier toast that another has
        // replaced never matches.
        waitFor(() -> text.equals(toast()));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static Intent next() {
        return Screens.nextStarted();
    }

    /**
     * Waits for the app to start an activity of the type, and returns its Intent.
     */
    protected static Intent started(final Class<?> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent = next();
            // Each poll takes the next started intent and drops it if it does not match, so
            // intents for other activities started meanwhile are consumed; intents without a
            // component never match.
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static String nextClass() {
        Intent intent = next();
        // Null when nothing was started or the intent had no explicit component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
