/*
 * Stand-in for the NewbieGuide library (com.app.hubert.library): told when the guide shows and
 * when it is removed.
 */
package com.app.hubert.library;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
