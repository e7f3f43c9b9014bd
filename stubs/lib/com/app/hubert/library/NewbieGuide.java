/*
 * Stand-in for the NewbieGuide library (com.app.hubert.library), which no registry here serves:
 * the builder that collects a guide's settings for one activity.
 */
package com.app.hubert.library;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a guide's settings in package-visible fields, which Controller reads after build hands
 * it this object. With no setter called, a guide has a preset tinted background, closes on any
 * click, and has no layout and no highlights.
 */
public class NewbieGuide {
    final Activity activity;
    OnGuideChangedListener listener;
    String label;
    int backgroundColor = 0xb2000000;
    final List<HighLight> highLights = new ArrayList<>();
    boolean everywhereCancelable = true;
    int layoutRes;
    int[] removeIds = new int[0];
    boolean alwaysShow;

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public NewbieGuide addHighLight(View view, HighLight.Type type) {
        highLights.add(new HighLight(view, type));
        return this;
    }

    public NewbieGuide setEveryWhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public NewbieGuide setLayoutRes(int layoutRes, int... removeIds) {
        this.layoutRes = layoutRes;
        this.removeIds = removeIds;
        return this;
    }

    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Controller build() {
        return new Controller(this);
    }
}
