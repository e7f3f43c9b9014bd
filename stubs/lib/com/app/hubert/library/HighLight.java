/*
 * Stand-in for the NewbieGuide library (com.app.hubert.library), which no registry here serves: a
 * view the guide points at, and the shape of its mark.
 */
package com.app.hubert.library;

import android.view.View;

public class HighLight {
    public enum Type {
        CIRCLE
    }

    final View view;
    final Type type;

    HighLight(View view, Type type) {
        this.view = view;
        this.type = type;
    }
}
