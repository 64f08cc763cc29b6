/*
 * Forwards a click on its view to BlockedUrlActivity.closeButtonClick; the ButterKnife superclass
 * decides when doClick runs and drops clicks arriving too soon after a handled one.
 */
package com.fenririo.mobile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** Calls BlockedUrlActivity.closeButtonClick when its view is clicked. */
class BlockedUrlClickListener extends DebouncingOnClickListener {
  private final BlockedUrlActivity target;

  BlockedUrlClickListener(BlockedUrlActivity_ViewBinding binding, BlockedUrlActivity target) {
    this.target = target;
  }

  @Override
  public void doClick(View v) {
    target.closeButtonClick();
  }
}
