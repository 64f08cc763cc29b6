/*
 * Bound to the main looper, so ProfileManager's messages, sent from any thread, reach
 * LoginFragment where it may update views.
 */
package com.fenririo.mobile.fragments;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the account session's answers to LoginFragment on the main thread. */
class LoginStateListener extends Handler {
    private final LoginFragment fragment;

    LoginStateListener(LoginFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.handleMessage(msg);
    }
}
