/*
 * Set on both the email and password fields; after any edit it re-checks both, so the button
 * depends only on their current lengths.
 */
package com.fenririo.mobile.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/** Enables the sign-in button only while both the email and the password are filled in. */
class EmailPasswordWatcher implements TextWatcher {
    private final LoginFragment fragment;

    EmailPasswordWatcher(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any character counts, so a lone space enables the button.
        fragment.mSignInButton.setEnabled(fragment.mEmailEditText.length() > 0
                && fragment.mPasswordEditText.length() > 0);
    }
}
