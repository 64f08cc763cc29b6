/*
 * Only code 2 does anything: it casts the target to ParentInfoFragment and calls the
 * description-text handler, so that code needs that fragment type; codes 0, 1 and any other are
 * ignored.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 2 calls ParentInfoFragment.onClickDescriptionText; other codes do nothing. */
class MultiFragmentClickListener extends ClickDispatcher {
    MultiFragmentClickListener(Object binding, BaseFragment target, int code) {
        super(target, code);
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 2:
                ((ParentInfoFragment) target).onClickDescriptionText();
                break;
            default:
                break;
        }
    }
}
