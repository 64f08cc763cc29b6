/*
 * Binds descriptionTextUrl to ParentInfoFragment and attaches click listeners to it, to the
 * open-panel button and to the image. findRequiredView throws if the layout lacks any of these
 * ids. unbind leaves everything in place.
 */
package com.braletec.mobile.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fenririo.mobile.R;
import butterknife.internal.Utils;

public class ParentInfoFragment_ViewBinding implements Unbinder {
  public ParentInfoFragment_ViewBinding(ParentInfoFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.descriptionTextUrl, "field 'descriptionTextUrl' and method 'onClickDescriptionText'");
    target.descriptionTextUrl = Utils.castView(view, R.id.descriptionTextUrl, "field 'descriptionTextUrl'", TextView.class);
    // This field is both kept and clicked, so the looked-up view is reused for the listener.
    view.setOnClickListener(new MultiFragmentClickListener(this, target, 2));
    Utils.findRequiredView(source, R.id.buttonOpenPanel, "method 'onClickOpenPanel'").setOnClickListener(new MainParentUninstallClickListener(this, target, 1));
    Utils.findRequiredView(source, R.id.imageView1, "method 'onClickImageView'").setOnClickListener(new MainParentViewClickListener(this, target, 1));
  }

  @Override
  public void unbind() {
  }
}
