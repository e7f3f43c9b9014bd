/*
 * Handles an expired session by showing a toast, opening LoginActivity with a "token" extra, and
 * then closing the loading indicator.
 */
package com.mirotro.promotion.util;

import android.content.Context;
import android.content.Intent;

import com.mirotro.promotion.activity.LoginActivity;

/**
 * Token失效跳转登录页面
 */

public class TokenExpired {

    public static void goLogin(Context context){
        ToastControll.showToast("身份已过期，请重新登录", context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("token", "失效");
        context.startActivity(intent);
        Loading.closeLoading();
    }
}
