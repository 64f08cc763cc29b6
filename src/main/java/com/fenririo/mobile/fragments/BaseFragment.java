/*
 * Base for setup screens: back defaults to not handled, and finishing a screen means asking a
 * ServiceListener host to proceed.
 */
package com.fenririo.mobile.fragments;

import androidx.fragment.app.Fragment;

import com.fenririo.mobile.b.ServiceListener;

/** A screen of the app. When it is done, its host activity (a ServiceListener) moves on. */
public class BaseFragment extends Fragment {
    /** Returns true when the fragment has handled back itself. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean handleBackPress() {
        return onBackPressed();
    }

    /** The screen is done: the host activity proceeds. */
    protected void goToNextScreen() {
        // A host that is not a ServiceListener, or no activity at all when detached, means nothing
        // happens.
        if (getActivity() instanceof ServiceListener) {
            ((ServiceListener) getActivity()).proceed();
        }
    }

    protected void closeFragment() {
        goToNextScreen();
    }
}
