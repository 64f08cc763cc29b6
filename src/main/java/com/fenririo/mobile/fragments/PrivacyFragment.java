/*
 * Ties the shared step screen to the "privacy" flag, which Continue sets and isCompleted reads
 * back.
 */
package com.fenririo.mobile.fragments;

import com.fenririo.mobile.R;

/** A setup step: a text and Continue. */
public class PrivacyFragment extends StepFragment {
    public PrivacyFragment() {
        super("privacy", R.string.step_privacy);
    }

    public static boolean isCompleted() {
        return isDone("privacy");
    }
}
