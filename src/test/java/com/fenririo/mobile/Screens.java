/*
 * Helpers the Robolectric tests use to act on the screen and to put app state in a known shape
 * before an activity starts. current, tap and type all work on the fragment shown in the
 * R.id.content container. They run queued main-looper work so that the result of a tap is visible
 * before the next check. stepsBeforeSignInDone resets the fragments' static fields and sets the
 * first three step flags in the registry's context. setupDone builds on it to reach a fully
 * set-up, signed-in state, and the tests call both before creating the activity.
 */
package com.fenririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.RuntimeEnvironment;

import com.braletec.mobile.fragments.ParentInfoFragment;
import com.braletec.mobile.fragments.ProfilesFragment;
import com.braletec.mobile.receivers.AppDeviceAdminReceiver;
import com.braletec.mobile.services.SelfProtectionSupportService;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.core.AppComponent;
import com.fenririo.mobile.fragments.FeaturesFragment;

/** What the tests do as a user: read the screen, type and tap; and setup steps done beforehand. */
public final class Screens {
    private Screens() {
    }

    public static Fragment current(FragmentActivity activity) {
        // Idling first lets pending fragment transactions commit, so the lookup finds the screen a
        // previous tap moved to rather than the one before it.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(FragmentActivity activity, int id) {
        // The id is searched only inside the current fragment's view, so an id that exists
        // elsewhere gives null here and performClick throws a NullPointerException.
        View view = current(activity).requireView().findViewById(id);
        view.performClick();
        // Running the looper after the click lets the navigation or toast it posts happen before
        // the caller's next assertion.
        idle();
    }

    /**
     * No idle follows, since setting text changes only the field; the tap that reads the field
     * runs the looper.
     */
    public static void type(FragmentActivity activity, int id, String text) {
        ((TextView) current(activity).requireView().findViewById(id)).setText(text);
    }

    /** A finished setup: every step done, signed in, permissions on, this device registered. */
    public static void setupDone() {
        stepsBeforeSignInDone();
        // These four flags, with the three set by stepsBeforeSignInDone, mark seven steps done.
        for (String step : new String[] {"parental", "tutorial", "notification", "finish"}) {
            AppContextRegistry.get().setFlag(step, true);
        }
        Context app = RuntimeEnvironment.getApplication();
        ((AppComponent) AppContextRegistry.get()).getProfileManager().login("1", "parent@example.com", "secret1");
        // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously, so both values are stored
        // before this method returns.
        app.getSharedPreferences("protection", 0).edit().putBoolean("registered", true).putBoolean("activated", true).commit();
        // The setting is replaced rather than appended to, so the self-protection service becomes
        // the only enabled accessibility service.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, SelfProtectionSupportService.class).flattenToString());
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(admin());
    }

    public static ComponentName admin() {
        return new ComponentName(RuntimeEnvironment.getApplication(), AppDeviceAdminReceiver.class);
    }

    /** Resets what the screens keep in statics, and marks the steps before the sign-in done. */
    public static void stepsBeforeSignInDone() {
        ParentInfoFragment.setPasswordRequired(false);
        // These statics keep their values from one screen to the next, so they are given fixed
        // values here; featuresSelected true counts the features step as done.
        ProfilesFragment.isProfileSwitchPending = false;
        ProfilesFragment.selectedProfile = null;
        FeaturesFragment.featuresSelected = true;
        for (String step : new String[] {"user", "welcome", "privacy"}) {
            AppContextRegistry.get().setFlag(step, true);
        }
    }
}
