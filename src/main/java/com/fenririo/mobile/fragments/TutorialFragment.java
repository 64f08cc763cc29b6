/*
 * Ties the shared step screen to the "tutorial" flag, which Continue sets and isCompleted reads
 * back.
 */
package com.fenririo.mobile.fragments;

import com.fenririo.mobile.R;

/** A setup step: a text and Continue. */
public class TutorialFragment extends StepFragment {
    public TutorialFragment() {
        super("tutorial", R.string.step_tutorial);
    }

    public static boolean isCompleted() {
        return isDone("tutorial");
    }
}
