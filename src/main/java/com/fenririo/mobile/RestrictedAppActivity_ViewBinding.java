/*
 * Finds the reason text view and the unblock and close buttons in the inflated layout, and stores
 * the text view on the activity. Clicks go to an UnblockClickListener and a CloseClickListener,
 * each built with this binding and the target. A missing view makes the required lookup fail.
 */
package com.fenririo.mobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RestrictedAppActivity_ViewBinding implements Unbinder {
  public RestrictedAppActivity_ViewBinding(RestrictedAppActivity target, View source) {
    target.mReasonText = Utils.findRequiredViewAsType(source, R.id.reasonText, "field 'mReasonText'", TextView.class);
    View viewSource1 = Utils.findRequiredView(source, R.id.unblockButton, "method 'unblockButtonClick'");
    viewSource1.setOnClickListener(new UnblockClickListener(this, target));
    View viewSource2 = Utils.findRequiredView(source, R.id.closeButton, "method 'closeButtonClick'");
    viewSource2.setOnClickListener(new CloseClickListener(this, target));
  }
	
  @Override
  public void unbind() {
  }

}
