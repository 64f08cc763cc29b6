/*
 * Messages are delivered on the given looper's thread, and each goes to ProfilesFragment's static
 * handler with the fragment passed in, so that method alone decides what each message does.
 */
package com.braletec.mobile.fragments;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the session's messages to ProfilesFragment.handleProfileMessage on the given looper. */
class ProfilesHandler extends Handler {
    private final ProfilesFragment fragment;

    ProfilesHandler(ProfilesFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ProfilesFragment.handleProfileMessage(fragment, msg);
    }
}
