/*
 * Returning true marks every touch as consumed, so the view's own touch handling and click
 * listeners never see it; the fragment receives each event, press, move and release alike.
 */
package com.braletec.mobile.fragments;

import android.view.MotionEvent;
import android.view.View;

/** Hands touches to MainFragment.onSpinnerProgressStatTouch and takes them, so the release follows the press. */
class MainTouchListener implements View.OnTouchListener {
    private final MainFragment target;

    MainTouchListener(MainFragment_ViewBinding binding, MainFragment target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        target.onSpinnerProgressStatTouch(v, event);
        return true;
    }
}
