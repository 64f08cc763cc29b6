/*
 * Binds MainFragment's annotated fields to views in the inflated layout and attaches one listener
 * object per handled view. Each lookup uses ButterKnife's findRequiredView, which throws if the
 * layout lacks that id. The quoted description names the field or method in the error. castView
 * then checks the view against the field's type. unbind is empty, so the fields and listeners stay
 * set after unbinding.
 */
package com.braletec.mobile.fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.fenririo.mobile.R;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * ButterKnife's lint suppression is needed because a touch listener is set without a
   * performClick call.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MainFragment_ViewBinding(MainFragment target, View source) {
    target.messagePanelWWW = Utils.castView(Utils.findRequiredView(source, R.id.messagePanelWWW, "field 'messagePanelWWW'"), R.id.messagePanelWWW, "field 'messagePanelWWW'", TextView.class);
    target.mTitleText = Utils.castView(Utils.findRequiredView(source, R.id.titleText, "field 'mTitleText'"), R.id.titleText, "field 'mTitleText'", TextView.class);
    target.deviceNameText = Utils.castView(Utils.findRequiredView(source, R.id.deviceNameText, "field 'deviceNameText'"), R.id.deviceNameText, "field 'deviceNameText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.disableFor1HourButton, "field 'mDisableFor1HourButton' and method 'disableFor1HourButtonClick'");
    target.mDisableFor1HourButton = Utils.castView(view, R.id.disableFor1HourButton, "field 'mDisableFor1HourButton'", Button.class);
    // The listener receives both this binding and the target fragment, and the int selects one of
    // several behaviours inside that class.
    view.setOnClickListener(new ConfirmationMainSelectClickListener(this, target, 1));
    view = Utils.findRequiredView(source, R.id.enableAgainButton, "field 'mEnableAgainButton' and method 'enableAgainButtonClick'");
    target.mEnableAgainButton = Utils.castView(view, R.id.enableAgainButton, "field 'mEnableAgainButton'", Button.class);
    view.setOnClickListener(new RequestEnableInstallClickListener(this, target, 1));
    target.mLayoutButtonsEx = Utils.castView(Utils.findRequiredView(source, R.id.layoutButtonsEx, "field 'mLayoutButtonsEx'"), R.id.layoutButtonsEx, "field 'mLayoutButtonsEx'", LinearLayout.class);
    target.mLayoutButtonsEx2 = Utils.castView(Utils.findRequiredView(source, R.id.layoutButtonsEx2, "field 'mLayoutButtonsEx2'"), R.id.layoutButtonsEx2, "field 'mLayoutButtonsEx2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sendLogsToServer, "field 'mSendLogsToServer' and method 'sendLogsToServerClick'");
    target.mSendLogsToServer = Utils.castView(view, R.id.sendLogsToServer, "field 'mSendLogsToServer'", Button.class);
    view.setOnClickListener(new MultiPanelClickListener(this, target, 1));
    view = Utils.findRequiredView(source, R.id.useRemoteLogger, "field 'mUseRemoteLogger' and method 'onCheckboxChanged'");
    target.mUseRemoteLogger = Utils.castView(view, R.id.useRemoteLogger, "field 'mUseRemoteLogger'", CheckBox.class);
    ((CompoundButton) view).setOnCheckedChangeListener(new MainCheckedChangeListener(this, target));
    view = Utils.findRequiredView(source, R.id.spinnerProgress1, "field 'spinnerProgress1' and method 'onSpinnerProgressStatTouch'");
    target.spinnerProgress1 = Utils.castView(view, R.id.spinnerProgress1, "field 'spinnerProgress1'", ImageView.class);
    // The touch listener is attached to spinnerProgress1, while onSpinnerProgressStatTouch
    // animates spinnerProgressStat.
    view.setOnTouchListener(new MainTouchListener(this, target));
    target.spinnerProgress2 = Utils.castView(Utils.findRequiredView(source, R.id.spinnerProgress2, "field 'spinnerProgress2'"), R.id.spinnerProgress2, "field 'spinnerProgress2'", ImageView.class);
    target.spinnerProgressStat = Utils.castView(Utils.findRequiredView(source, R.id.spinnerProgressStat, "field 'spinnerProgressStat'"), R.id.spinnerProgressStat, "field 'spinnerProgressStat'", ImageView.class);
    // The remaining five views are only clicked, so no field keeps a reference to them.
    Utils.findRequiredView(source, R.id.uninstallButton, "method 'uninstallButtonClick'").setOnClickListener(new CancelUninstallClickDispatcher(this, target, 1));
    Utils.findRequiredView(source, R.id.testScreen, "method 'onTestScreenClicked'").setOnClickListener(new ForgotPasswordClickDispatcher(this, target, 1));
    Utils.findRequiredView(source, R.id.test2, "method 'onTest2Clicked'").setOnClickListener(new MainTest2ClickListener(this, target));
    Utils.findRequiredView(source, R.id.btnFunction1, "method 'onBtnFunction1'").setOnClickListener(new AddMainWelcomeClickListener(this, target, 1));
    Utils.findRequiredView(source, R.id.btnAllowAll, "method 'onBtnAllowAll'").setOnClickListener(new MainParentUninstallClickListener(this, target, 0));
    Utils.findRequiredView(source, R.id.removeAdmin, "method 'onRemoveAdmin'").setOnClickListener(new MainParentViewClickListener(this, target, 0));
  }

  @Override
  public void unbind() {
  }
}
