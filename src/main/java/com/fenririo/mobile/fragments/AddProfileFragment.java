/*
 * Reads a trimmed name, asks the account server through the shared ProfileManager to add it, and
 * on success records it in static fields that later screens read, then moves on.
 */
package com.fenririo.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.core.BlockService;
import app.guard.PolicyProvider;
import com.fenririo.mobile.R;

/** Names a new child profile, which the account server adds to the account's profiles. */
public class AddProfileFragment extends BaseFragment {
    /**
     * Static, so it outlives this fragment; resetPending sets it and only a successful add clears
     * it.
     */
    private static boolean creating;
    private static String pendingName;

    public static boolean isNotCreatingProfile() {
        return !creating;
    }

    /** The name of the profile added last, or null. */
    public static String getPendingName() {
        return pendingName;
    }

    /** Starts a new profile. */
    public static void resetPending() {
        creating = true;
        pendingName = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_profile, container, false);
        EditText nameEdit = view.findViewById(R.id.profileNameEdit);
        view.findViewById(R.id.continueButton).setOnClickListener(v -> addProfile(nameEdit.getText().toString().trim()));
        return view;
    }

    private void addProfile(String name) {
        BlockService service = (BlockService) PolicyProvider.getInstance();
        // An empty name never reaches the server; both it and a refused or unreachable request
        // show the same message and keep this screen.
        if (name.isEmpty() || !service.getProfileManager().addProfile(name)) {
            Toast.makeText(getContext(), R.string.profile_not_added, Toast.LENGTH_LONG).show();
            return;
        }
        pendingName = name;
        creating = false;
        goToNextScreen();
    }
}
