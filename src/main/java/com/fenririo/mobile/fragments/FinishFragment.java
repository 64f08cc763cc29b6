/*
 * The finishing step; isCompleted asks StepFragment whether the "finish" step is marked done.
 */
package com.fenririo.mobile.fragments;

import com.fenririo.mobile.R;

/** A setup step: a text and Continue. */
public class FinishFragment extends StepFragment {
    public FinishFragment() {
        super("finish", R.string.step_finish);
    }

    public static boolean isCompleted() {
        return isDone("finish");
    }
}
