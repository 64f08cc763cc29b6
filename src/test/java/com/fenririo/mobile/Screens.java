package com.fenririo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braletec.mobile.fragments.ParentInfoFragment;
import com.braletec.mobile.fragments.ProfilesFragment;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.fragments.FeaturesFragment;

/** What the tests do as a user: read the screen, type and tap; and setup steps done beforehand. */
public final class Screens {
    private Screens() {
    }

    public static Fragment current(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(FragmentActivity activity, int id) {
        View view = current(activity).requireView().findViewById(id);
        view.performClick();
        idle();
    }

    public static void type(FragmentActivity activity, int id, String text) {
        ((TextView) current(activity).requireView().findViewById(id)).setText(text);
    }

    /** Resets what the screens keep in statics, and marks the steps before the sign-in done. */
    public static void stepsBeforeSignInDone() {
        ParentInfoFragment.setPasswordRequired(false);
        ProfilesFragment.isProfileSwitchPending = false;
        ProfilesFragment.selectedProfile = null;
        FeaturesFragment.featuresSelected = true;
        for (String step : new String[] {"user", "welcome", "privacy"}) {
            AppContextRegistry.get().setFlag(step, true);
        }
    }
}
