/*
 * A debounced click with code 1 casts the target to ProfilesFragment and calls its add-profile
 * handler; other codes do nothing, and a target of another type throws ClassCastException.
 */
package com.braletec.mobile.fragments;

import android.view.View;

import com.fenririo.mobile.fragments.BaseFragment;

/** A click dispatcher of the fragment bindings: code 1 calls ProfilesFragment.addProfileClick; other codes do nothing. */
class ViewClickDispatcher extends ClickDispatcher {
    ViewClickDispatcher(Object binding, BaseFragment target, int code) {
        super(target, code);
    }

    @Override
    public void doClick(View v) {
        switch (code) {
            case 1:
                ((ProfilesFragment) target).addProfileClick();
                break;
            default:
                break;
        }
    }
}
