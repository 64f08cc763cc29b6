/*
 * Routes a debounced click by its construction code: code 1 casts the target to MainFragment, so
 * another fragment with that code throws ClassCastException, and unknown codes are ignored.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 1 calls MainFragment.uninstallButtonClick; other codes do nothing. */
class CancelUninstallClickDispatcher extends ClickDispatcher {
    CancelUninstallClickDispatcher(Object binding, BaseFragment target, int code) {
        super(target, code);
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 1:
                ((MainFragment) target).uninstallButtonClick();
                break;
            default:
                break;
        }
    }
}
