/*
 * Only restores the sign-in form; unlike the success case, the password field is left as typed.
 */
package com.fenririo.mobile.fragments;

/** The password page was closed: back to the sign-in form. */
class LoginFailureRunnable implements Runnable {
    private final LoginFragment fragment;

    LoginFailureRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showSignInForm();
    }
}
