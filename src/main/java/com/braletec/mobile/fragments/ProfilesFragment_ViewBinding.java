/*
 * Binds ProfilesFragment's dropdown and its two buttons, and gives each button a click listener.
 * findRequiredView throws if the layout lacks an id. unbind is empty, so nothing is released.
 */
package com.braletec.mobile.fragments;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import butterknife.Unbinder;

import com.fenririo.mobile.R;
import butterknife.internal.Utils;

public class ProfilesFragment_ViewBinding implements Unbinder {
  public ProfilesFragment_ViewBinding(ProfilesFragment target, View source) {
    View view;
    target.spinProfileAutoComplete = Utils.castView(Utils.findRequiredView(source, R.id.spinProfileAutoComplete, "field 'spinProfileAutoComplete'"), R.id.spinProfileAutoComplete, "field 'spinProfileAutoComplete'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.selectButton, "field 'selectButton' and method 'selectButtonClick'");
    target.selectButton = Utils.castView(view, R.id.selectButton, "field 'selectButton'", Button.class);
    // Each listener class is created with this binding, the fragment and an int, which selects its
    // branch.
    view.setOnClickListener(new MultiPanelClickListener(this, target, 2));
    view = Utils.findRequiredView(source, R.id.buttonAddProfile, "field 'buttonAddProfile' and method 'addProfileClick'");
    target.buttonAddProfile = Utils.castView(view, R.id.buttonAddProfile, "field 'buttonAddProfile'", Button.class);
    view.setOnClickListener(new ViewClickDispatcher(this, target, 1));
  }

  @Override
  public void unbind() {
  }
}
