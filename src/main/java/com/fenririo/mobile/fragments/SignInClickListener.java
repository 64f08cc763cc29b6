/*
 * Forwards a click on the bound view to LoginFragment.signInButtonClick through the debouncing
 * base class.
 */
package com.fenririo.mobile.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Calls LoginFragment.signInButtonClick when its view is clicked. */
class SignInClickListener extends DebouncingOnClickListener {
    private final LoginFragment target;

    SignInClickListener(LoginFragment_ViewBinding binding, LoginFragment target) {
        this.target = target;
    }

    /**
     * Called by the base class in place of onClick, which lets one click through at a time.
     */
    @Override
    public void doClick(View v) {
        target.signInButtonClick();
    }
}
