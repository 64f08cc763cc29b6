/*
 * Forwards a click on its view to LoginFragment.cancelSignInButtonClick; the ButterKnife
 * superclass decides when doClick runs and drops clicks arriving too soon after a handled one.
 */
package com.fenririo.mobile.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Calls LoginFragment.cancelSignInButtonClick when its view is clicked. */
class CancelSignInClickListener extends DebouncingOnClickListener {
    private final LoginFragment target;

    CancelSignInClickListener(LoginFragment_ViewBinding binding, LoginFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.cancelSignInButtonClick();
    }
}
