package com.braletec.mobile.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 1 calls MainFragment.disableFor1HourButtonClick; other codes do nothing. */
class ConfirmationMainSelectClickListener extends DebouncingOnClickListener {
    private final BaseFragment target;
    private final int code;

    ConfirmationMainSelectClickListener(Object binding, BaseFragment target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 1:
                ((MainFragment) target).disableFor1HourButtonClick();
                break;
            default:
                break;
        }
    }
}
