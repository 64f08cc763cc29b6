/*
 * Holds the fragment directly instead of a code; DebouncingOnClickListener calls doClick, so
 * clicks arriving in quick succession are collapsed before reaching onTest2Clicked.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Calls MainFragment.onTest2Clicked on a click. */
class MainTest2ClickListener extends DebouncingOnClickListener {
    private final MainFragment target;

    MainTest2ClickListener(MainFragment_ViewBinding binding, MainFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onTest2Clicked();
    }
}
