/*
 * Forwards a click on its view to FeaturesFragment.onButtonContinue; the ButterKnife superclass
 * decides when doClick runs and drops clicks arriving too soon after a handled one.
 */
package com.fenririo.mobile.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Calls FeaturesFragment.onButtonContinue when its view is clicked. */
class ContinueClickListener extends DebouncingOnClickListener {
    private final FeaturesFragment target;

    ContinueClickListener(FeaturesFragment_ViewBinding binding, FeaturesFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onButtonContinue();
    }
}
