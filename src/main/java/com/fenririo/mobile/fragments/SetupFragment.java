/*
 * Reports setup finished only when the permission step is completed and the confirmation step
 * allows registering.
 */
package com.fenririo.mobile.fragments;

/** Whether setup has finished; it has no screen of its own. */
public final class SetupFragment {
    private SetupFragment() {
    }

    public static boolean isCompleted() {
        return PermissionFragment.isCompleted() && ConfirmationFragment.isReadyToRegister();
    }
}
