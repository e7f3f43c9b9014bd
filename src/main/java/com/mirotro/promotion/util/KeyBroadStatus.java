/*
 * Reports whether the soft keyboard is showing for a view by hiding it and, only if that hide
 * succeeded, showing it again.
 */
package com.mirotro.promotion.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 判断键盘是否弹出、隐藏
 */

public class KeyBroadStatus {
    public static boolean isShowKeyboard(Context context, View v) {
        boolean isOpen = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.hideSoftInputFromWindow(v.getWindowToken(), 0)) {
            imm.showSoftInput(v, 0);
            isOpen = true;
        }
        return isOpen;
    }
}
