/*
 * Forwards a click on its view to RestrictedAppActivity.unblockButtonClick; the ButterKnife
 * superclass decides when doClick runs and drops clicks arriving too soon after a handled one.
 */
package com.fenririo.mobile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Calls RestrictedAppActivity.unblockButtonClick when its view is clicked. */
class UnblockClickListener extends DebouncingOnClickListener {
  private final RestrictedAppActivity target;

  UnblockClickListener(RestrictedAppActivity_ViewBinding binding, RestrictedAppActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.unblockButtonClick();
  }
}
