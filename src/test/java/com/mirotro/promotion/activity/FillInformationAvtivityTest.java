/*
 * Tests the registration form that a signed-in agent fills in before reaching the main screen.
 * Each test marks the backend account unregistered, starts the form and answers its region lookup.
 * It then enters the WeChat id, the phone number, the SMS code the backend generated and a picture
 * code. A complete, matching form posts the picked region and opens the main screen. Refusals are
 * checked two ways: as local toasts with no register request sent, and as the backend's own
 * message.
 */
package com.mirotro.promotion.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mirotro.promotion.AppTestBase;
import com.mirotro.promotion.R;

import org.junit.Test;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FillInformationAvtivityTest extends AppTestBase {

    private FillInformationAvtivity open() throws Exception {
        signIn();
        // A successful submit sets this flag again, which the tests assert.
        backend.registered = false;
        FillInformationAvtivity fill = start(FillInformationAvtivity.class, new Intent());
        // With no location known, the form asks for the region at coordinates 0.0/0.0. Answering
        // it lets the form settle before any input.
        request("/api/region/0.0/0.0");
        return fill;
    }

    /**
     * Passing the text the form shows in tv_yanzhengma_shengcheng as pictureCode makes the picture
     * code match. Any other string forces a mismatch.
     */
    private void fill(FillInformationAvtivity fill, String pictureCode) throws Exception {
        View root = fill.getWindow().getDecorView();
        type(root, R.id.et_weixin_tel, "wx_agent");
        type(root, R.id.et_tel, "13912345678");
        // Asks for an SMS code for the typed number. The code the backend stored for that number
        // is then typed, so the form holds a valid one.
        fill.findViewById(R.id.tv_huoqu_yanzhengma).performClick();
        request("/api/common/captcha/phone");
        type(root, R.id.et_xinxi_yanzhengma, backend.phoneCaptchas.get("13912345678"));
        type(root, R.id.et_yanzhengma, pictureCode);
    }

    // the picker dialog: a bar of cancel, title, confirm over three pickers
    private static void pick(Dialog picker, int district) {
        // Walks from the dialog's content frame to the layout inflated into it. The method depends
        // on this exact child order and breaks if the dialog layout changes.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The third picker, index 2, is set to the given value. The third child of the bar is then
        // pressed to confirm, which writes the chosen region into the form.
        LinearLayout pickers = (LinearLayout) root.getChildAt(1);
        ((NumberPicker) pickers.getChildAt(2)).setValue(district);
        ((LinearLayout) root.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void aRegionPickedInTheDialogIsSentWithTheRegistration() throws Exception {
        FillInformationAvtivity fill = open();
        fill(fill, text(fill.getWindow().getDecorView(), R.id.tv_yanzhengma_shengcheng));
        fill.findViewById(R.id.tv_server_area_content).performClick();
        // Picker value 1 gives the region the assertion expects: three names joined by commas.
        pick(dialog(), 1);
        assertEquals("北京市,北京市,西城区", text(fill.getWindow().getDecorView(), R.id.tv_server_area_content));
        fill.findViewById(R.id.bt_commit).performClick();
        // The register body is URL-encoded, so it is decoded before the region field is searched
        // for.
        String body = URLDecoder.decode(request("/api/register").getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("region=北京市,北京市,西城区"));
        waitFor(fill::isFinishing);
        assertTrue(backend.registered);
        assertEquals(MainActivity.class.getName(), nextClass());
    }

    @Test
    public void theRegionFoundForTheLocationIsUsed() throws Exception {
        signIn();
        backend.registered = false;
        android.location.Location here = new android.location.Location("gps");
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        // The fix is stamped with the current time and simulated only after the permission is
        // granted. This happens before the form starts, so its region lookup uses these
        // coordinates.
        here.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        FillInformationAvtivity fill = start(FillInformationAvtivity.class, new Intent());
        // The lookup path puts longitude before latitude, 121.5 then 31.2, the reverse of the
        // order used to build the fix.
        request("/api/region/121.5/31.2");
        // The region text is set only after the lookup reply is handled, so the test polls for it.
        waitFor(() -> "上海市,上海市,黄浦区".equals(text(fill.getWindow().getDecorView(), R.id.tv_server_area_content)));
    }

    @Test
    public void wrongPictureCodeOrMissingRegionIsRefused() throws Exception {
        FillInformationAvtivity fill = open();
        fill(fill, text(fill.getWindow().getDecorView(), R.id.tv_yanzhengma_shengcheng));
        // No region has been picked yet, so this first submit is refused with a toast before any
        // request is made.
        fill.findViewById(R.id.bt_commit).performClick();
        assertEquals("请将信息填写完整", toast());
        fill.findViewById(R.id.tv_server_area_content).performClick();
        pick(dialog(), 0);
        // A region is now set, so a picture code that cannot match isolates the second refusal.
        type(fill.getWindow().getDecorView(), R.id.et_yanzhengma, "????");
        fill.findViewById(R.id.bt_commit).performClick();
        assertEquals("图片验证码不正确", toast());
        // Pending work is run here so that the missing register request really means none was
        // sent.
        settle();
        assertNull(find("/api/register"));
        assertFalse(fill.isFinishing());
    }

    @Test
    public void aWrongSmsCodeShowsTheBackendMessage() throws Exception {
        FillInformationAvtivity fill = open();
        fill(fill, text(fill.getWindow().getDecorView(), R.id.tv_yanzhengma_shengcheng));
        // The valid SMS code is overwritten with a wrong one. Only the backend can tell, so the
        // refusal arrives as its message and the account stays unregistered.
        type(fill.getWindow().getDecorView(), R.id.et_xinxi_yanzhengma, "1");
        fill.findViewById(R.id.tv_server_area_content).performClick();
        pick(dialog(), 0);
        fill.findViewById(R.id.bt_commit).performClick();
        waitToast("短信验证码错误");
        assertFalse(backend.registered);
    }
}
