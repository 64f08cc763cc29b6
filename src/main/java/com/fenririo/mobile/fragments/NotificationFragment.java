/*
 * A notification step; isCompleted asks StepFragment whether "notification" is marked done.
 */
package com.fenririo.mobile.fragments;

import com.fenririo.mobile.R;

/** A setup step: a text and Continue. */
public class NotificationFragment extends StepFragment {
    public NotificationFragment() {
        super("notification", R.string.step_notification);
    }

    public static boolean isCompleted() {
        return isDone("notification");
    }
}
