/*
 * Receives WeChat callbacks for login authorization and message sharing, turns each outcome into
 * an app broadcast or a toast, then closes itself. onCreate hands the launching intent to the
 * shared SDK object in MyApplication, which calls onResp back on this activity. Every path through
 * onResp ends in finish.
 */
package com.mirotro.promotion.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.mirotro.promotion.application.MyApplication;
import com.mirotro.promotion.util.ToastControll;

import static com.mirotro.promotion.util.StatusControl.CANCLELOGIN;
import static com.mirotro.promotion.util.StatusControl.FENXIANGSUCCESS;
import static com.mirotro.promotion.util.StatusControl.SENDCODE;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate so the SDK can read the result carried by the intent that started
        // this activity; without it nothing in onResp runs for this launch.
        MyApplication.api.handleIntent(getIntent(), this);
    }

    /**
     * Requests sent from WeChat into the app are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Login result: denial and cancel both broadcast CANCLELOGIN, success forwards the auth
        // code, and any other code just closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    Intent intent = new Intent();
                    intent.setAction(CANCLELOGIN);
                    sendBroadcast(intent);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    Intent intent1 = new Intent();
                    intent1.setAction(CANCLELOGIN);
                    sendBroadcast(intent1);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    String code = ((SendAuth.Resp) baseResp).code;//即为所需的code
                    // An empty or missing code sends nothing, so listeners waiting on SENDCODE get
                    // no broadcast in that case.
                    if (!TextUtils.isEmpty(code)){
                        Intent intent2 = new Intent();
                        intent2.setAction(SENDCODE);
                        // Limits delivery of the code to receivers inside this app's own package.
                        intent2.setPackage(getPackageName());
                        intent2.putExtra("code", code);
                        sendBroadcast(intent2);
                    }
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            // The transaction tag set when the share was sent. When it is "player",
            // FENXIANGSUCCESS is broadcast for every outcome, including refusal and cancel, so
            // that listener learns the share ended, not that it succeeded.
            String tag = baseResp.transaction;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    //用户拒绝授权
                    if (tag.equals("player")){
                        Intent intent2 = new Intent();
                        intent2.setAction(FENXIANGSUCCESS);
                        sendBroadcast(intent2);
                    }
                    // Other tags get only the toast, whose text differs per outcome.
                    ToastControll.showToast("分享拒绝", WXEntryActivity.this);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    //用户取消
                    if (tag.equals("player")){
                        Intent intent3 = new Intent();
                        intent3.setAction(FENXIANGSUCCESS);
                        sendBroadcast(intent3);
                    }
                    ToastControll.showToast("分享取消", WXEntryActivity.this);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    //用户同意
                    if (tag.equals("player")){
                        Intent intent4 = new Intent();
                        intent4.setAction(FENXIANGSUCCESS);
                        sendBroadcast(intent4);
                    }
                    ToastControll.showToast("分享成功", WXEntryActivity.this);
                    finish();
                    break;
                default:
                    if (tag.equals("player")){
                        Intent intent5 = new Intent();
                        intent5.setAction(FENXIANGSUCCESS);
                        sendBroadcast(intent5);
                    }
                    ToastControll.showToast("分享返回", WXEntryActivity.this);
                    finish();
                    break;
            }
            finish();
        }
        // Also runs for response types that neither branch handles, so the activity never stays on
        // screen; repeated finish calls have no further effect.
        finish();
    }

    /**
     * Only calls super; nothing is refreshed when the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
