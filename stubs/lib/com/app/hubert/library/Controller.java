/*
 * Stand-in for the NewbieGuide library (com.app.hubert.library): shows the guide as an overlay over
 * the activity's content, the given layout on a tinted background with a ring around each
 * highlighted view. A click on one of the given ids (or anywhere, when everywhere-cancelable)
 * removes it and calls onRemoved. Unless alwaysShow, a label is shown once.
 */
package com.app.hubert.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the guide by adding an Overlay over the activity's content view and removes it again in
 * remove. In this stub each highlighted view gets a white ring drawn around it, while the
 * NewbieGuide library cuts a clear hole in the tinted background over the view instead.
 */
public class Controller {
    private final NewbieGuide guide;
    private FrameLayout overlay;

    Controller(NewbieGuide guide) {
        this.guide = guide;
    }

    public void show() {
        SharedPreferences shown = guide.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (!guide.alwaysShow && shown.getBoolean(guide.label, false)) {
            return;
        }
        shown.edit().putBoolean(guide.label, true).apply();
        final ViewGroup content = (ViewGroup) guide.activity.findViewById(android.R.id.content);
        overlay = new Overlay(guide.activity);
        overlay.setBackgroundColor(guide.backgroundColor);
        overlay.setClickable(true);
        if (guide.layoutRes != 0) {
            LayoutInflater.from(guide.activity).inflate(guide.layoutRes, overlay, true);
        }
        View.OnClickListener remove = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        };
        for (int id : guide.removeIds) {
            View view = overlay.findViewById(id);
            if (view != null) {
                view.setOnClickListener(remove);
            }
        }
        if (guide.everywhereCancelable) {
            overlay.setOnClickListener(remove);
        }
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (guide.listener != null) {
            guide.listener.onShowed(this);
        }
    }

    private void remove() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
            if (guide.listener != null) {
                guide.listener.onRemoved(this);
            }
        }
    }

    private class Overlay extends FrameLayout {
        private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] location = new int[2];
        private final int[] own = new int[2];

        Overlay(Context context) {
            super(context);
            setWillNotDraw(false);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(6);
            ring.setColor(0xffffffff);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            getLocationInWindow(own);
            for (HighLight highLight : guide.highLights) {
                highLight.view.getLocationInWindow(location);
                float radius = Math.max(highLight.view.getWidth(), highLight.view.getHeight()) / 2f;
                canvas.drawCircle(location[0] - own[0] + highLight.view.getWidth() / 2f,
                        location[1] - own[1] + highLight.view.getHeight() / 2f, radius, ring);
            }
        }
    }
}
