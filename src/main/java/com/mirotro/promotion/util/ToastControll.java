/*
 * Holds one static Toast and cancels it before showing the next, so messages replace each other
 * instead of queueing; a null context is ignored, and the application context is used.
 */
package com.mirotro.promotion.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局只保留一个Toast，新的提示替换旧的
 */
public class ToastControll {
    private static Toast toast = null;

    public static void showToast(String text, Context context) {
        if (context == null) {
            return;
        }
        cancelToast();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
