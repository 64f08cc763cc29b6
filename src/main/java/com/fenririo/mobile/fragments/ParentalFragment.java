/*
 * A parental step; isCompleted asks StepFragment whether "parental" is marked done.
 */
package com.fenririo.mobile.fragments;

import com.fenririo.mobile.R;

/** A setup step: a text and Continue. */
public class ParentalFragment extends StepFragment {
    public ParentalFragment() {
        super("parental", R.string.step_parental);
    }

    public static boolean isCompleted() {
        return isDone("parental");
    }
}
