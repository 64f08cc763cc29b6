/*
 * Forwards every checked-state change, whether made by the user or by setChecked in code, straight
 * to the fragment; the button view itself is not passed on.
 */
package com.braletec.mobile.fragments;

import android.widget.CompoundButton;

/** Hands the new checked state to MainFragment.onCheckboxChanged. */
class MainCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final MainFragment target;

    MainCheckedChangeListener(MainFragment_ViewBinding binding, MainFragment target) {
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckboxChanged(isChecked);
    }
}
