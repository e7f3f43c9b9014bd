/*
 * Adds nothing to AppCompatRadioButton beyond its two constructors, so it behaves exactly like the
 * stock radio button.
 */
package com.mirotro.promotion.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 当作按钮使用的RadioButton
 */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
