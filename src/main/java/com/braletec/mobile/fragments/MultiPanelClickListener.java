/*
 * The construction code picks both method and cast: code 1 needs a MainFragment target and code 2
 * a ProfilesFragment, or the debounced click throws ClassCastException; any other code leaves the
 * click unhandled.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 1 calls MainFragment.sendLogsToServerClick; code 2 calls ProfilesFragment.selectButtonClick; other codes do nothing. */
class MultiPanelClickListener extends ClickDispatcher {
    MultiPanelClickListener(Object binding, BaseFragment target, int code) {
        super(target, code);
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 1:
                ((MainFragment) target).sendLogsToServerClick();
                break;
            case 2:
                ((ProfilesFragment) target).selectButtonClick();
                break;
            default:
                break;
        }
    }
}
