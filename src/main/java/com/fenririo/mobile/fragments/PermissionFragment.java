/*
 * Offers buttons to the system accessibility settings and the device admin screen, and lets
 * Continue pass only when both are on; the check runs again on every tap, since the user changes
 * them outside the app.
 */
package com.fenririo.mobile.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.guard.DeviceAdminHelper;
import com.braletec.mobile.services.SelfProtectionSupportService;
import com.fenririo.mobile.App;
import com.fenririo.mobile.R;

/** Asks the user to turn on what the guard needs: its accessibility service and the device admin. */
public class PermissionFragment extends BaseFragment {
    public static boolean isCompleted() {
        Context context = App.getContext();
        return isAccessibilityOn(context) && DeviceAdminHelper.isAdminActive(context);
    }

    static boolean isAccessibilityOn(Context context) {
        // The setting holds every enabled service in one string, and is null when none was ever
        // enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName service = new ComponentName(context, SelfProtectionSupportService.class);
        // Either the full or the short component name counts; a plain contains test does the
        // matching.
        return enabled != null && (enabled.contains(service.flattenToString())
                || enabled.contains(service.flattenToShortString()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        view.findViewById(R.id.accessibilityButton).setOnClickListener(
                v -> startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));
        view.findViewById(R.id.adminButton).setOnClickListener(v -> DeviceAdminHelper.showAdminSettings(requireContext()));
        view.findViewById(R.id.continueButton).setOnClickListener(v -> {
            // When something is still off, a toast explains and the screen stays.
            if (isCompleted()) {
                goToNextScreen();
            } else {
                Toast.makeText(getContext(), R.string.permissions_needed, Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }
}
