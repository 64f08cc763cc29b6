/*
 * Shows whether protection and self-protection are on and lets the user pause them. Each pause,
 * and the password-gated removal, returns through onActivityResult under request code 400, 401 or
 * 402. updateProtectionStatus redraws the title, buttons and status images from the two flags. It
 * runs on start, after each change, and once a second from a thread started in onCreateView and
 * interrupted in onPause. Two spinner animations share one interpolator and are started at most
 * once until onDestroyView clears them.
 */
package com.fenririo.mobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenririo.mobile.App;
import com.fenririo.mobile.PasswordToProceedActivity;
import com.fenririo.mobile.R;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;
import app.guard.DeviceAdminHelper;

/**
 * Main screen showing the protection status and controls to pause it.
 */
public class MainFragment extends BaseFragment {
    // Mode selection durations
    private static long unitSeconds = 60;
    /**
     * With unitSeconds at 60, this is 600, and oneHour below is 3600.
     */
    private static long tenMinutes = unitSeconds * 10;
    private static long oneHour = unitSeconds * 60;

    private AppContext protection;
    /**
     * One thread is created for each view creation. onPause interrupts it, and only a new
     * onCreateView starts another.
     */
    private Thread refreshThread;

    private Animation spinnerAnimation1;
    private Animation spinnerAnimation2;

    TextView deviceNameText;
    TextView mTitleText;
    CheckBox mUseRemoteLogger;
    ImageView spinnerProgress1;
    ImageView spinnerProgress2;
    ImageView spinnerProgressStat;
    Button mEnableAgainButton;
    Button mDisableFor1HourButton;
    LinearLayout mLayoutButtonsEx;

    void onTestScreenClicked() { }
    void onTest2Clicked() { }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The animations are cancelled and nulled so that startSpinner's guard lets the next onStart()
        // start fresh ones.
        if (getContext() != null) {
            if (spinnerAnimation1 != null) {
                spinnerAnimation1.cancel();
                spinnerAnimation1 = null;
            }
            if (spinnerAnimation2 != null) {
                spinnerAnimation2.cancel();
                spinnerAnimation2 = null;
            }
        }
    }

    /**
     * Handles results of the password prompts started from this fragment.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 400: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // Reached only for code 400 with RESULT_OK; a cancelled prompt leaves everything
                // as it was.
                protection.disableProtectionFor(tenMinutes);
                updateProtectionStatus();
                return;
            }
            case 401: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                protection.disableProtectionFor(oneHour);
                updateProtectionStatus();
                return;
            }
            case 402: {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                // After the prompt passes, self-protection is paused for unitSeconds, admin rights
                // are removed, and uninstalling this package is requested before the status is
                // redrawn.
                protection.disableSelfProtectionFor(unitSeconds);
                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context,
                            R.string.self_protection_disabled,
                            Toast.LENGTH_LONG).show();
                }
                DeviceAdminHelper.removeAdmin(getActivity());
                // requireContext throws if the fragment is detached, unlike the getContext null
                // check above.
                DeviceAdminHelper.uninstallApp(requireContext(), "com.fenririo.mobile");

                updateProtectionStatus();
                return;
            }
        }
    }

    void disableFor1HourButtonClick() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        Intent intent = PasswordToProceedActivity.createIntent(context, 1);
        // The request code 401 routes the result to the one-hour case in onActivityResult.
        startActivityForResult(intent, 401);
    }

    void enableAgainButtonClick() {
        // Both pauses are set to a zero duration before the status is redrawn.
        protection.disableProtectionFor(0L);
        protection.disableSelfProtectionFor(0L);

        updateProtectionStatus();
    }

    void uninstallButtonClick() {
        // With self-protection already off, removal starts without a password. Otherwise it waits
        // for the prompt result under code 402.
        if (!protection.isSelfProtectionEnabled()) {
            DeviceAdminHelper.removeAdmin(getActivity());
            DeviceAdminHelper.uninstallApp(requireContext(), "com.fenririo.mobile");
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        Intent intent = PasswordToProceedActivity.createIntent(context, 1);
        // The request code 402 routes the result to the removal case in onActivityResult.
        startActivityForResult(intent, 402);
    }

    void sendLogsToServerClick() {
    }

    void onCheckboxChanged(boolean isChecked) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        // The remote-logger box and the extra button row are always hidden on this screen.
        mUseRemoteLogger.setVisibility(View.GONE);
        mLayoutButtonsEx.setVisibility(View.GONE);

        // Monitoring thread
        refreshThread = new Thread(() -> {
            // The activity is captured once, when the thread starts; if the fragment has no
            // activity by then, the thread ends at once.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            try {
                while (true) {
                    // Polls once a second. The loop ends when the host is finishing or destroyed,
                    // when isAdded() is false, when isRemoving() is true, or on interrupt.
                    Thread.sleep(1000);
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    if (!isAdded()) {
                        return;
                    }
                    if (isRemoving()) {
                        return;
                    }
                    // Reads the refreshThread field, so it checks whichever thread that field
                    // holds at the time. An interrupt during sleep instead throws and ends the
                    // loop through the catch.
                    if (refreshThread.isInterrupted()) {
                        return;
                    }
                    // updateProtectionStatus touches views, so it is posted to the UI thread.
                    activity.runOnUiThread(this::updateProtectionStatus);
                }
            } catch (Exception ignored) { }
        });
        refreshThread.start();

        DeviceAdminHelper.init(App.getInstance());

        String brandName;
        // Capitalises only the first letter, so "xyz" becomes "Xyz"; a null or empty brand shows
        // "unknown".
        if (Build.BRAND == null || Build.BRAND.length() < 1) {
            brandName = "unknown";
        } else {
            brandName = Build.BRAND.substring(0, 1).toUpperCase() + Build.BRAND.substring(1);
        }
        deviceNameText.setText(brandName + " " + Build.MODEL);
        startSpinner();
        return view;
    }

    /**
     * Counts as enabled only when both flags are true. For example, with protection on but
     * self-protection off, the title reads disabled, the one-hour button is off, enable-again is
     * on, and the warning images show.
     */
    private void updateProtectionStatus() {
        boolean protectionEnabled = protection.isProtectionEnabled();
        boolean selfProtectionEnabled = protection.isSelfProtectionEnabled();

        // Title
        int titleId = (protectionEnabled && selfProtectionEnabled) ?
                R.string.protection_enabled :
                R.string.protection_disabled;
        mTitleText.setText(titleId);

        // Buttons state
        mDisableFor1HourButton.setEnabled((protectionEnabled && selfProtectionEnabled));
        mEnableAgainButton.setEnabled(!(protectionEnabled && selfProtectionEnabled));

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

    private void startSpinner() {
        // Guards against a second start, since both the view creation and onStart() call this.
        if (spinnerAnimation1 != null || spinnerAnimation2 != null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        spinnerAnimation1 = AnimationUtils.loadAnimation(context, R.anim.spinner1);
        spinnerAnimation2 = AnimationUtils.loadAnimation(context, R.anim.spinner2);

        // A single interpolator instance drives both animations.
        SpinnerInterpolator interpolator = new SpinnerInterpolator(this);
        spinnerAnimation1.setInterpolator(interpolator);
        spinnerAnimation2.setInterpolator(interpolator);

        spinnerProgress1.startAnimation(spinnerAnimation1);
        spinnerProgress2.startAnimation(spinnerAnimation2);
    }

    @Override public void onPause() {
        super.onPause();

        // Stops polling. onStart does not restart the thread, so polling resumes only with a new
        // view.
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public void onStart() {
        super.onStart();

        // Restarts the spinners only if onDestroyView cleared them, then redraws the status once.
        startSpinner();
        updateProtectionStatus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before the click handlers and onStart() read it through updateProtectionStatus.
        protection = AppContextRegistry.get();
    }
}
