/*
 * Finds the reason text view and the close button in the inflated layout and stores the text view
 * on the target activity. Close clicks go to a BlockedUrlClickListener built with this binding and
 * the target.
 */
package com.fenririo.mobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BlockedUrlActivity_ViewBinding implements Unbinder {
  public BlockedUrlActivity_ViewBinding(BlockedUrlActivity target, View source) {
    target.reasonText = Utils.findRequiredViewAsType(source, R.id.reasonText, "field 'reasonText'", TextView.class);
    View viewSource1 = Utils.findRequiredView(source, R.id.closeButton, "method 'closeButtonClick'");
    viewSource1.setOnClickListener(new BlockedUrlClickListener(this, target));
  }
	
  @Override
  public void unbind() {
  }

}
