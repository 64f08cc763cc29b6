/*
 * Records whose device this is: either button passes the choice to ParentInfoFragment's password
 * requirement, stores the "user" step flag through StepFragment and moves on. resetPending clears
 * that flag, so the question comes up again.
 */
package com.fenririo.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braletec.mobile.fragments.ParentInfoFragment;
import com.fenririo.mobile.R;

/**
 * Whose device this is. The child's: setup goes on. The parent's: the parent-info screen shows
 * the panel address.
 */
public class SelectUserFragment extends BaseFragment {
    /**
     * True once either button has been tapped, and until resetPending clears the same "user" flag.
     */
    public static boolean isUserSelectionAllowed() {
        return StepFragment.isDone("user");
    }

    public static SelectUserFragment create() {
        return new SelectUserFragment();
    }

    /** Asks again. */
    public static void resetPending() {
        StepFragment.setDone("user", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_user, container, false);
        view.findViewById(R.id.childButton).setOnClickListener(v -> select(false));
        view.findViewById(R.id.parentButton).setOnClickListener(v -> select(true));
        return view;
    }

    private void select(boolean parent) {
        // The child button passes false and the parent button passes true; the flag below records
        // only that a choice was made, whichever it was.
        ParentInfoFragment.setPasswordRequired(parent);
        StepFragment.setDone("user", true);
        goToNextScreen();
    }
}
