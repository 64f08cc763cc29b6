/*
 * A debounced click with code 1 casts the target to MainFragment and calls its enable-again
 * handler; other codes do nothing, and a target of another fragment type with code 1 throws
 * ClassCastException.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 1 calls MainFragment.enableAgainButtonClick; other codes do nothing. */
class RequestEnableInstallClickListener extends ClickDispatcher {
    RequestEnableInstallClickListener(Object binding, BaseFragment target, int code) {
        super(target, code);
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 1:
                ((MainFragment) target).enableAgainButtonClick();
                break;
            default:
                break;
        }
    }
}
