package com.braletec.mobile.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;

import com.fenririo.mobile.R;
import viewbinding.ViewFinder;

/**
 * Wires fragment_profiles into ProfilesFragment. The auto-complete is a field only; both buttons
 * are fields and click targets, and each listener goes on the same view stored in the field.
 */
public class ProfilesFragment_ViewBinding implements Unbinder {
  public ProfilesFragment_ViewBinding(ProfilesFragment target, View source) {
    View view;
    target.spinProfileAutoComplete = ViewFinder.castView(ViewFinder.findRequiredView(source, R.id.spinProfileAutoComplete, "field 'spinProfileAutoComplete'"), R.id.spinProfileAutoComplete, "field 'spinProfileAutoComplete'", AutoCompleteTextView.class);
    view = ViewFinder.findRequiredView(source, R.id.selectButton, "field 'selectButton' and method 'selectButtonClick'");
    target.selectButton = ViewFinder.castView(view, R.id.selectButton, "field 'selectButton'", Button.class);
    view.setOnClickListener(new MultiPanelClickListener(this, target, 2));
    view = ViewFinder.findRequiredView(source, R.id.buttonAddProfile, "field 'buttonAddProfile' and method 'addProfileClick'");
    target.buttonAddProfile = ViewFinder.castView(view, R.id.buttonAddProfile, "field 'buttonAddProfile'", Button.class);
    view.setOnClickListener(new ViewClickDispatcher(this, target, 1));
  }
}
