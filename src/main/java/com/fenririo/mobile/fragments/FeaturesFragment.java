/*
 * Shows four check boxes bound by ButterKnife; the check handlers keep none exclusive with the
 * others, and Continue stores each choice as a step flag in the protection state and marks the
 * step done both in preferences and in a static field.
 */
package com.fenririo.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenririo.mobile.R;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;

/**
 * Which features the parent wants: location, SMS and calls, screens, or none. None clears the
 * others and each of the others clears none. Continue keeps the choice.
 */
public class FeaturesFragment extends BaseFragment {
    /** Read from the protection state when the class loads; the sign-in's back clears it. */
    public static boolean featuresSelected = AppContextRegistry.get() != null && AppContextRegistry.get().getFlag("features");

    CheckBox useLocation;
    CheckBox useSMSCalls;
    CheckBox useScreens;
    CheckBox useNone;
    Button buttonContinue;
    LinearLayout layoutLocation;
    LinearLayout layoutSMS;
    LinearLayout layoutScreens;
    TextView localizationDescription;

    /**
     * Reads the static field, not preferences, so a direct change to the stored flag is unseen
     * until the class loads again.
     */
    public static boolean isFeatureSelectionComplete() {
        return featuresSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_features, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    void onLocationChecked(boolean isChecked) {
        if (isChecked) {
            useNone.setChecked(false);
        }
    }

    void onSmsCallsChecked(boolean isChecked) {
        if (isChecked) {
            useNone.setChecked(false);
        }
    }

    void onScreensChecked(boolean isChecked) {
        if (isChecked) {
            useNone.setChecked(false);
        }
    }

    /**
     * Unchecking none changes nothing, so all four can end up unchecked and Continue still accepts
     * it.
     */
    void onNoneChecked(boolean isChecked) {
        if (isChecked) {
            useLocation.setChecked(false);
            useSMSCalls.setChecked(false);
            useScreens.setChecked(false);
        }
    }

    void onButtonContinue() {
        AppContext state = AppContextRegistry.get();
        // Nothing checked stores three false flags, the same as choosing none.
        state.setFlag("feature.location", useLocation.isChecked());
        state.setFlag("feature.smsCalls", useSMSCalls.isChecked());
        state.setFlag("feature.screens", useScreens.isChecked());
        state.setFlag("features", true);
        // Kept in step with the stored features flag so isFeatureSelectionComplete turns true at
        // once.
        featuresSelected = true;
        goToNextScreen();
    }
}
