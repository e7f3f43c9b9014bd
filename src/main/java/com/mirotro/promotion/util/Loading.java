/*
 * Keeps at most one loading dialog in a static field: showLoading closes any previous one before
 * creating its own, and closeLoading dismisses it and clears the field, so extra close calls do
 * nothing. Exceptions in either method are logged, not thrown.
 */
package com.mirotro.promotion.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.mirotro.promotion.R;

/**
 * 加载中的进度框，同一时间只显示一个
 */
public class Loading {
    private static Dialog dialog = null;

    public static void showLoading(Context context) {
        try {
            closeLoading();
            dialog = new Dialog(context, R.style.style_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null, false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setContentView(view);
            dialog.getWindow().setDimAmount(0.3f);
            // Touches outside the dialog do not close it; the back key keeps the Dialog default.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeLoading() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
