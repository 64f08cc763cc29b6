/*
 * Shows the device's protection status and lets the user pause protection, turn it back on, or
 * remove the device admin and uninstall the app. Actions that need a password launch
 * PasswordToProceedActivity with a request code, and onActivityResult applies the matching pause
 * through the BlockPolicy taken from PolicyProvider. Each onResume starts a fresh refreshThread,
 * and onPause interrupts it; while it runs, the status views are redrawn on the UI thread about
 * once a second. updateStatusViews and the spinner animations share the bound views, and those
 * views exist only between onCreateView and onDestroyView.
 */
package com.braletec.mobile.fragments;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.fenririo.mobile.App;
import com.fenririo.mobile.PasswordToProceedActivity;
import com.braletec.mobile.receivers.AppDeviceAdminReceiver;
import com.fenririo.mobile.R;
import com.fenririo.mobile.fragments.BaseFragment;
import com.fenririo.mobile.fragments.SpinnerInterpolator;
import app.guard.BlockPolicy;
import app.guard.DeviceAdminHelper;
import app.guard.PolicyProvider;
import permissionui.ActionRunnable;

public class MainFragment extends BaseFragment {
    // constants
    private static long tenMinutesDuration = 10 * 60; // 10 minutes
    /**
     * onActivityResult passes 600 for request code 400 and 3600 for code 401 to
     * disableProtectionFor.
     */
    private static long oneHourDuration = 60 * 60; // 1 hour

    // views
    @BindView(R.id.messagePanelWWW) TextView messagePanelWWW;

    /**
     * onCreateView hides the logger checkbox and both extra button rows, so their click handlers
     * only run if something makes them visible again.
     */
    @BindView(R.id.layoutButtonsEx) LinearLayout mLayoutButtonsEx;
    @BindView(R.id.layoutButtonsEx2) LinearLayout mLayoutButtonsEx2;
    @BindView(R.id.useRemoteLogger) CheckBox mUseRemoteLogger;
    @BindView(R.id.sendLogsToServer) Button mSendLogsToServer;

    @BindView(R.id.titleText)
    TextView mTitleText;
    @BindView(R.id.disableFor1HourButton)
    Button mDisableFor1HourButton;
    @BindView(R.id.enableAgainButton)
    Button mEnableAgainButton;

    @BindView(R.id.deviceNameText)
    TextView deviceNameText;

    /**
     * updateStatusViews swaps these three images between the ok and warn drawables, and the first
     * two also carry the spinner animations.
     */
    @BindView(R.id.spinnerProgress1) ImageView spinnerProgress1;
    @BindView(R.id.spinnerProgress2) ImageView spinnerProgress2;
    @BindView(R.id.spinnerProgressStat) ImageView spinnerProgressStat;

    // animations
    private Animation spinnerAnimation1;
    /**
     * Both are null until startSpinnerAnimations loads them, and onDestroyView sets them back to
     * null.
     */
    private Animation spinnerAnimation2;

    // fields
    private BlockPolicy protectionControl;
    /**
     * Started in onResume and interrupted in onPause.
     */
    private Thread refreshThread;

    /**
     * Sleeps one second per pass, then returns if the activity is finishing or destroyed, the
     * fragment is detached or being removed, or refreshThread is flagged interrupted. Otherwise it
     * posts updateStatusViews to the UI thread. If getActivity is null at entry, it returns at
     * once.
     */
    public static void runPeriodicRefresh(MainFragment thisFragment) {
        Activity mainActivity = thisFragment.getActivity();
        if (mainActivity == null) return;

        try {
            while (true) {
                // If onPause interrupts the thread during this sleep, InterruptedException reaches
                // the outer catch and the loop ends.
                Thread.sleep(1000);

                if (mainActivity.isFinishing()) return;
                if (mainActivity.isDestroyed()) return;
                if (!thisFragment.isAdded()) return;
                if (thisFragment.isRemoving()) return;

                // This catches an interrupt that arrives between sleeps, when no
                // InterruptedException is thrown.
                if (thisFragment.refreshThread.isInterrupted()) return;

                // Views may only be touched on the main thread, so the redraw is posted to it
                // rather than run here.
                mainActivity.runOnUiThread(thisFragment::updateStatusViews);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * The request code is the only thing that tells the callbacks apart, because the extra is
     * always 1. It does nothing when the fragment has no context.
     */
    private void startPasswordActivity(int code) {
        Context context = getContext();
        if (context == null) return;

        Intent passwordActivityIntent = new Intent(context, PasswordToProceedActivity.class);
        passwordActivityIntent.putExtra(PasswordToProceedActivity.actionExtra, 1);
        // The result returns to onActivityResult with this same code.
        startActivityForResult(passwordActivityIntent, code);
    }

    /**
     * Turns off the helper's admin flag, removes this app's receiver as an active admin, resets
     * the helper and then requests the uninstall. The steps are spaced by one-second sleeps on the
     * calling thread.
     */
    private void removeAdminAndUninstall() {
        DeviceAdminHelper.setAdminEnabled(false);
        Activity mainActivity = getActivity();
        ComponentName receiver = new ComponentName(mainActivity, AppDeviceAdminReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager)mainActivity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        dpm.removeActiveAdmin(receiver);

        try {
            Thread.sleep(1000);
        } catch (Exception ex) {

        }

        DeviceAdminHelper.resetAdmin();

        try {
            Thread.sleep(1000);
        } catch (Exception ex) {

        }

        // requireContext throws if the fragment is no longer attached at this point.
        DeviceAdminHelper.uninstallApp(this.requireContext(), "com.fenririo.mobile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, view);

        // hide the remote logger checkbox and the extra button rows
        mUseRemoteLogger.setVisibility(View.GONE);
        mLayoutButtonsEx.setVisibility(View.GONE);
        mLayoutButtonsEx2.setVisibility(View.GONE);

        // The helper is initialised here, before getString uses it two statements later.
        DeviceAdminHelper.init(App.getContext());

        // brand with its first letter capitalized, followed by the model
        String brand = Build.BRAND;
        // Capitalises only the first letter of the brand: brand "abc" with model "X1" gives "Abc
        // X1". A null or empty brand gives "unknown X1".
        deviceNameText.setText(new StringBuilder()
                .append(brand != null && brand.length() >= 1
                        ? brand.substring(0, 1).toUpperCase() + brand.substring(1)
                        : "unknown")
                .append(" ")
                .append(Build.MODEL)
                .toString());

        messagePanelWWW.setText(DeviceAdminHelper.getString(getContext(), R.string.change_settings_panel));

        // onStart calls this again, and the null checks in startSpinnerAnimations make that second
        // call do nothing.
        startSpinnerAnimations();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Without a context the animations are left as they are.
        if (getContext() == null) return;

        // Clearing the fields lets startSpinnerAnimations create new animations for the next view.
        if (spinnerAnimation1 != null) {
            spinnerAnimation1.cancel();
            spinnerAnimation1 = null;
        }

        if (spinnerAnimation2 != null) {
            spinnerAnimation2.cancel();
            spinnerAnimation2 = null;
        }
    }

    /**
     * Reports enabled only when both flags are true. For example, protection on with
     * self-protection off shows protection_disabled, turns off the one-hour button, turns on
     * enable-again and uses the warn images. Reads protectionControl, so it needs onCreate to have
     * run.
     */
    private void updateStatusViews() {
        boolean protectionEnabled = protectionControl.isProtectionEnabled();
        boolean selfProtectionEnabled = protectionControl.isSelfProtectionEnabled();

        mTitleText.setText(!(protectionEnabled && selfProtectionEnabled)
                ? R.string.protection_disabled
                : R.string.protection_enabled);

        mDisableFor1HourButton.setEnabled(protectionEnabled && selfProtectionEnabled);
        mEnableAgainButton.setEnabled(!protectionEnabled || !selfProtectionEnabled);

        if (protectionEnabled && selfProtectionEnabled) {
            spinnerProgress1.setImageResource(R.drawable.stat_progress_ok1);
            spinnerProgress2.setImageResource(R.drawable.stat_progress_ok2);
            spinnerProgressStat.setImageResource(R.drawable.stat_ok);
        } else {
            spinnerProgress1.setImageResource(R.drawable.stat_progress_warn1);
            spinnerProgress2.setImageResource(R.drawable.stat_progress_warn2);
            spinnerProgressStat.setImageResource(R.drawable.stat_warn);
        }
    }

    /**
     * Loads both spinner animations, gives them one shared SpinnerInterpolator and starts them on
     * the two spinner images. Returns early if either animation already exists or there is no
     * context.
     */
    private void startSpinnerAnimations() {
        if (spinnerAnimation1 != null) return;
        if (spinnerAnimation2 != null) return;

        Context context = getContext();
        if (context == null)
            return;

        spinnerAnimation1 = AnimationUtils.loadAnimation(context, R.anim.spinner1);
        spinnerAnimation2 = AnimationUtils.loadAnimation(context, R.anim.spinner2);

        // One interpolator instance drives both animations.
        Interpolator spinnerInterpolator = new SpinnerInterpolator(this);
        spinnerAnimation1.setInterpolator(spinnerInterpolator);
        spinnerAnimation2.setInterpolator(spinnerInterpolator);

        spinnerProgress1.startAnimation(spinnerAnimation1);
        spinnerProgress2.startAnimation(spinnerAnimation2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request codes passed to startPasswordActivity
        switch (requestCode) {
            // Codes 400, 401 and 402 match the values passed to startPasswordActivity, and any
            // other code returns without a redraw.
            case 400:
                // A cancelled or failed password check returns here, so nothing changes and the
                // views are not refreshed.
                if (resultCode != Activity.RESULT_OK) return;
                protectionControl.disableProtectionFor(tenMinutesDuration);
                break;

            case 401:
                if (resultCode != Activity.RESULT_OK) return;
                protectionControl.disableProtectionFor(oneHourDuration);
                break;

            case 402:
                if (resultCode != Activity.RESULT_OK) return;
                // For 402 self-protection is paused, the user is told, and then the admin is
                // removed and the app uninstalled.
                protectionControl.disableSelfProtectionFor(60);

                Context context = getContext();
                if (context != null)
                    Toast.makeText(
                            context,
                            R.string.self_protection_disabled,
                            Toast.LENGTH_LONG
                    ).show();

                removeAdminAndUninstall();
                break;

            default:
                return;
        }

        // Only the three handled codes reach this redraw.
        updateStatusViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // It is fetched here so that it is set before onStart and onActivityResult use it.
        protectionControl = PolicyProvider.getInstance();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Interrupting ends the current runPeriodicRefresh loop; the Thread object is kept until
        // onResume replaces it.
        if (refreshThread != null)
            refreshThread.interrupt();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume makes a new thread, because a Thread can be started only once.
        refreshThread = new Thread(new ActionRunnable(this, 0));
        refreshThread.start();
    }

    @Override
    public void onStart() {
        super.onStart();

        startSpinnerAnimations();
        // The first redraw happens here, so the status is correct before the refresh thread's
        // first one-second tick.
        updateStatusViews();
    }

    @OnClick
    void disableFor1HourButtonClick() {
        // Code 401 leads to a 3600 pause once the password result is OK.
        startPasswordActivity(401);
    }

    @OnClick
    void enableAgainButtonClick() {
        // Both pauses end; turning protection back on needs no password.
        protectionControl.disableProtectionFor(0);
        protectionControl.disableSelfProtectionFor(0);
        updateStatusViews();
    }

    @OnCheckedChanged
    void onCheckboxChanged(boolean checked) {
    }

    @OnClick
    void sendLogsToServerClick() {
    }

    @OnClick
    void onTestScreenClicked() {
    }

    @OnClick
    void onRemoveAdmin() {
        // Logs the device-owner lock-screen text, then replaces it, ignoring any failure. Then it
        // tries to clear this package as device owner and shows the outcome in a toast.
        Activity activity = getActivity();

        DevicePolicyManager dpm = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            CharSequence charSequence = dpm.getDeviceOwnerLockScreenInfo();
            // When no text is set, the literal "null" is logged.
            String lockScreenInfo = charSequence != null ? charSequence.toString() : "null";
            Log.i("MDM", lockScreenInfo);

            dpm.setDeviceOwnerLockScreenInfo(
                    new ComponentName(activity, AppDeviceAdminReceiver.class),
                    "Hello from JD!"
            );
        } catch (Exception ex) {
        }

        try {
            // clearDeviceOwnerApp throws SecurityException unless this package is the device
            // owner, and the catch then shows the exception message.
            dpm.clearDeviceOwnerApp(activity.getPackageName());
            Toast.makeText(getContext(), "Admin removed!", Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Log.e("MDM", "onClickRemoveAdmin", ex);
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @OnClick
    void onBtnFunction1() {
        // The toast text reflects the boolean that setLockScreenMessage returns.
        String message = DeviceAdminHelper.setLockScreenMessage("Hello from Acme!!")
                ? "Message set"
                : "Message NOT set" ;

        Toast.makeText(
                getContext(),
                message,
                Toast.LENGTH_LONG
        ).show();
    }

    @OnClick
    void onBtnAllowAll() {
        DeviceAdminHelper.allowAll();
    }

    @OnClick
    void onTest2Clicked() {

    }

    @OnClick
    void uninstallButtonClick() {
        // The password is asked for only while self-protection is on; otherwise removal starts at
        // once.
        if (protectionControl.isSelfProtectionEnabled()) {
            // Code 402 goes through onActivityResult, which pauses self-protection for 60 before
            // removing the admin.
            startPasswordActivity(402);
        } else {
            removeAdminAndUninstall();
        }
    }

    /**
     * Plays a press animation on ACTION_DOWN and a release animation on ACTION_UP; other actions
     * do nothing. There is no return value, so the event is not marked as consumed.
     */
    @OnTouch
    void onSpinnerProgressStatTouch(View view, MotionEvent event) {
        Context context = getContext();
        if (context == null) return;

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Animation touchDownAnimation = AnimationUtils.loadAnimation(context, R.anim.action_down);
            // fillAfter keeps the pressed transform on the view until the release animation
            // replaces it.
            touchDownAnimation.setFillAfter(true);
            spinnerProgressStat.startAnimation(touchDownAnimation);
        }

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Animation touchUpAnimation = AnimationUtils.loadAnimation(context, R.anim.action_up);
            touchUpAnimation.setFillAfter(true);
            spinnerProgressStat.startAnimation(touchUpAnimation);
        }
    }
}
