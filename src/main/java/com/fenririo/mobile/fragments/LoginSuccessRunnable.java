/*
 * Besides restoring the form it clears and focuses the password field, so the next sign-in starts
 * with an empty password.
 */
package com.fenririo.mobile.fragments;

/** The password page is done: back to the sign-in form, ready for the new password. */
class LoginSuccessRunnable implements Runnable {
    private final LoginFragment fragment;

    LoginSuccessRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showSignInForm();
        fragment.mPasswordEditText.setText("");
        fragment.mPasswordEditText.requestFocus();
    }
}
