/*
 * Forwards every click on the view it is set on to the fragment's prepareForSignIn, holding the
 * fragment while the listener lives.
 */
package com.fenririo.mobile.fragments;

import android.view.View;

/** A tap on the sign-in form outside its fields puts the keyboard away. */
class ViewClickListener implements View.OnClickListener {
    private final LoginFragment fragment;

    ViewClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.prepareForSignIn();
    }
}
