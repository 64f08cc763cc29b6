/*
 * Wires a FeaturesFragment to its inflated layout. Each view is looked up by id and checked
 * against its expected type. Four check boxes and a continue button each get a fragment field and
 * a listener that calls back into the fragment. The lookups throw on a missing or mistyped view
 * instead of handing back null, so the layout must hold every listed id. The three images and the
 * user-info text are only checked for presence and are not stored.
 */
package com.fenririo.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenririo.mobile.R;

public class FeaturesFragment_ViewBinding implements Unbinder {
    public FeaturesFragment_ViewBinding(final FeaturesFragment target, View view) {
        // These image lookups only confirm that the layout holds the views; their results are
        // thrown away.
        Utils.findRequiredViewAsType(view, R.id.imageLocation, "field 'imageLocation'", ImageView.class);
        Utils.findRequiredViewAsType(view, R.id.imageSMSCalls, "field 'imageSMSCalls'", ImageView.class);
        Utils.findRequiredViewAsType(view, R.id.imageScreens, "field 'imageScreens'", ImageView.class);
        // The description names both the field and the callback, so an error for a missing view
        // points at everything that depends on it.
        View locationView = Utils.findRequiredView(view, R.id.useLocation, "field 'useLocation' and method 'onLocationChecked'");
        target.useLocation = Utils.castView(locationView, R.id.useLocation, "field 'useLocation'", CheckBox.class);
        ((CompoundButton) locationView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onLocationChecked(isChecked);
            }
        });
        View smsCallsView = Utils.findRequiredView(view, R.id.useSmsCalls, "field 'useSMSCalls' and method 'onSmsCallsChecked'");
        target.useSMSCalls = Utils.castView(smsCallsView, R.id.useSmsCalls, "field 'useSMSCalls'", CheckBox.class);
        ((CompoundButton) smsCallsView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onSmsCallsChecked(isChecked);
            }
        });
        View screensView = Utils.findRequiredView(view, R.id.useScreens, "field 'useScreens' and method 'onScreensChecked'");
        target.useScreens = Utils.castView(screensView, R.id.useScreens, "field 'useScreens'", CheckBox.class);
        ((CompoundButton) screensView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onScreensChecked(isChecked);
            }
        });
        // The "none" box is wired the same way as the three feature boxes, through its own
        // callback.
        View noneView = Utils.findRequiredView(view, R.id.useNone, "field 'useNone' and method 'onNoneChecked'");
        target.useNone = Utils.castView(noneView, R.id.useNone, "field 'useNone'", CheckBox.class);
        ((CompoundButton) noneView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onNoneChecked(isChecked);
            }
        });
        View continueView = Utils.findRequiredView(view, R.id.buttonContinue, "field 'buttonContinue' and method 'onButtonContinue'");
        target.buttonContinue = Utils.castView(continueView, R.id.buttonContinue, "field 'buttonContinue'", Button.class);
        // Continue clicks go through a separate listener class that receives both this binding and
        // the target fragment.
        continueView.setOnClickListener(new ContinueClickListener(this, target));
        Utils.findRequiredViewAsType(view, R.id.textInfoUser, "field 'textInfoUser'", TextView.class);
        // Unlike the image lookups above, these keep their results in the fragment's fields.
        target.layoutLocation = Utils.findRequiredViewAsType(view, R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
        target.layoutSMS = Utils.findRequiredViewAsType(view, R.id.layoutSMS, "field 'layoutSMS'", LinearLayout.class);
        target.layoutScreens = Utils.findRequiredViewAsType(view, R.id.layoutScreens, "field 'layoutScreens'", LinearLayout.class);
        target.localizationDescription = Utils.findRequiredViewAsType(view, R.id.localizationDescription, "field 'localizationDescription'", TextView.class);
    }

    /**
     * Clears neither the fields nor the listeners, so the fragment keeps its view references after
     * unbinding.
     */
    @Override
    public void unbind() {
    }
}
