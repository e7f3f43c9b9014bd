/*
 * Plays the WeChat app's part, which is not installed here: it answers the app's request (sign-in
 * or share) the way WeChat does, through the SDK's own MMessageActV2, and returns the Intent that
 * starts the app's WXEntryActivity with the answer.
 */
package com.mirotro.backend;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Shadows;

public class WeChat {

    public static Intent answer(Context context, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = "com.mirotro.promotion.wxapi.WXEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        Intent intent = Shadows.shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        // WeChat adds this token; the SDK's handleIntent checks it
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }
}
