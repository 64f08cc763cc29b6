/*
 * Maps animation progress to itself, so a spinner turns at a constant rate.
 */
package com.fenririo.mobile.fragments;

import android.view.animation.Interpolator;

import androidx.fragment.app.Fragment;

/** Turns the main screen's two spinners at a steady speed; both share one instance. */
public class SpinnerInterpolator implements Interpolator {
    public SpinnerInterpolator(Fragment owner) {
    }

    /**
     * Input comes back unchanged: at 0.25 of the duration the spinner has made 0.25 of its turn.
     */
    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
