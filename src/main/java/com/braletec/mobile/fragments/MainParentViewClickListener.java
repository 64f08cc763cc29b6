/*
 * The construction code picks both method and cast: code 0 needs a MainFragment target and code 1
 * a ParentInfoFragment, or the debounced click throws ClassCastException; any other code leaves
 * the click unhandled.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 0 calls MainFragment.onRemoveAdmin; code 1 calls ParentInfoFragment.onClickImageView; other codes do nothing. */
class MainParentViewClickListener extends ClickDispatcher {
    MainParentViewClickListener(Object binding, BaseFragment target, int code) {
        super(target, code);
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 0:
                ((MainFragment) target).onRemoveAdmin();
                break;
            case 1:
                ((ParentInfoFragment) target).onClickImageView();
                break;
            default:
                break;
        }
    }
}
