/*
 * The confirmation step: shows the chosen profile's name and, on Continue, registers the device
 * with it, starts the guard service and moves on.
 */
package com.fenririo.mobile.fragments;

import android.widget.Toast;

import app.core.BlockService;
import app.guard.PolicyProvider;
import com.braletec.mobile.fragments.ProfilesFragment;
import com.fenririo.mobile.R;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.common.AppUtils;

/** Registers this device with the selected profile; then protection starts. */
public class ConfirmationFragment extends StepFragment {
    public ConfirmationFragment() {
        super(null, R.string.step_confirm);
    }

    /** Whether this device is registered and activated. */
    public static boolean isReadyToRegister() {
        AppContext state = AppContextRegistry.get();
        // Both flags are written together by ProfileManager.registerDevice, so this is true once a
        // registration succeeded.
        return state.isRegistered() && state.isActivated();
    }

    public static ConfirmationFragment newInstance() {
        return new ConfirmationFragment();
    }

    @Override
    CharSequence getText() {
        // With no profile selected the text gets an empty name.
        String profile = ProfilesFragment.selectedProfile != null ? ProfilesFragment.selectedProfile.getLabel() : "";
        return getString(R.string.step_confirm, profile);
    }

    @Override
    void onContinue() {
        BlockService service = (BlockService) PolicyProvider.getInstance();
        // A failed registration, including one with no selected profile, keeps the user here and
        // starts no service.
        if (!service.getProfileManager().registerDevice(ProfilesFragment.selectedProfile)) {
            Toast.makeText(getContext(), R.string.device_not_registered, Toast.LENGTH_LONG).show();
            return;
        }
        AppUtils.startServices(requireContext());
        goToNextScreen();
    }
}
