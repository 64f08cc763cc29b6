/*
 * Maps the welcome step to the "welcome" flag: Continue sets it, isLoginAllowed reads it, and
 * clearBypass clears it again.
 */
package com.fenririo.mobile.fragments;

import com.fenririo.mobile.R;

/** The welcome step: Continue lets the flow go on to the sign-in. */
public class WelcomeFragment extends StepFragment {
    public WelcomeFragment() {
        super("welcome", R.string.step_welcome);
    }

    public static boolean isLoginAllowed() {
        return isDone("welcome");
    }

    /** Back from the sign-in: the welcome step is shown again. */
    public static void clearBypass() {
        setDone("welcome", false);
    }
}
