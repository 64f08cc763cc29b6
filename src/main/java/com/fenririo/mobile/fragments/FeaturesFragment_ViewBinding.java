package com.fenririo.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.c_2;

import com.fenririo.mobile.R;

/**
 * Each lookup's description string names the field and, for clickable views, the handler method.
 * The layout ids and the field names differ in case (useSmsCalls binds to useSMSCalls), so keep
 * both spellings as they are when renaming.
 */
public class FeaturesFragment_ViewBinding implements Unbinder {
    public FeaturesFragment_ViewBinding(final FeaturesFragment target, View view) {
        // These three image lookups and the textInfoUser lookup below are not stored; the fragment
        // keeps no field for them.
        c_2.b(view, R.id.imageLocation, "field 'imageLocation'", ImageView.class);
        c_2.b(view, R.id.imageSMSCalls, "field 'imageSMSCalls'", ImageView.class);
        c_2.b(view, R.id.imageScreens, "field 'imageScreens'", ImageView.class);
        View locationView = c_2.a(view, R.id.useLocation, "field 'useLocation' and method 'onLocationChecked'");
        // The same view is stored in the field and receives the listener, so the field and the
        // callback always refer to one checkbox.
        target.useLocation = (CheckBox) c_2.a(locationView, R.id.useLocation, "field 'useLocation'", CheckBox.class);
        ((CompoundButton) locationView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes only the new checked state; the CompoundButton argument is dropped.
                target.onLocationChecked(isChecked);
            }
        });
        View smsCallsView = c_2.a(view, R.id.useSmsCalls, "field 'useSMSCalls' and method 'onSmsCallsChecked'");
        target.useSMSCalls = (CheckBox) c_2.a(smsCallsView, R.id.useSmsCalls, "field 'useSMSCalls'", CheckBox.class);
        ((CompoundButton) smsCallsView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onSmsCallsChecked(isChecked);
            }
        });
        View screensView = c_2.a(view, R.id.useScreens, "field 'useScreens' and method 'onScreensChecked'");
        target.useScreens = (CheckBox) c_2.a(screensView, R.id.useScreens, "field 'useScreens'", CheckBox.class);
        ((CompoundButton) screensView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onScreensChecked(isChecked);
            }
        });
        View noneView = c_2.a(view, R.id.useNone, "field 'useNone' and method 'onNoneChecked'");
        target.useNone = (CheckBox) c_2.a(noneView, R.id.useNone, "field 'useNone'", CheckBox.class);
        ((CompoundButton) noneView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onNoneChecked(isChecked);
            }
        });
        View continueView = c_2.a(view, R.id.buttonContinue, "field 'buttonContinue' and method 'onButtonContinue'");
        target.buttonContinue = (Button) c_2.a(continueView, R.id.buttonContinue, "field 'buttonContinue'", Button.class);
        // The continue listener gets both this binding and the target.
        continueView.setOnClickListener(new ContinueClickListener(this, target));
        c_2.b(view, R.id.textInfoUser, "field 'textInfoUser'", TextView.class);
        // The layouts and the description text are stored but get no listeners here.
        target.layoutLocation = (LinearLayout) c_2.b(view, R.id.layoutLocation, "field 'layoutLocation'", LinearLayout.class);
        target.layoutSMS = (LinearLayout) c_2.b(view, R.id.layoutSMS, "field 'layoutSMS'", LinearLayout.class);
        target.layoutScreens = (LinearLayout) c_2.b(view, R.id.layoutScreens, "field 'layoutScreens'", LinearLayout.class);
        target.localizationDescription = (TextView) c_2.b(view, R.id.localizationDescription, "field 'localizationDescription'", TextView.class);
    }
}
