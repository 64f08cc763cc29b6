/*
 * Forwards a click on its view to RestrictedAppActivity.closeButtonClick; the ButterKnife
 * superclass decides when doClick runs and drops clicks arriving too soon after a handled one.
 */
package com.fenririo.mobile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Calls RestrictedAppActivity.closeButtonClick when its view is clicked. */
class CloseClickListener extends DebouncingOnClickListener {
  private final RestrictedAppActivity target;

  CloseClickListener(RestrictedAppActivity_ViewBinding binding, RestrictedAppActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.closeButtonClick();
  }
}
