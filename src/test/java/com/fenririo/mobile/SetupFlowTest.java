/*
 * Robolectric tests that walk MainActivity's first-run setup as a user would, checking which
 * fragment is shown after each tap. freshInstall first calls Screens.stepsBeforeSignInDone for its
 * reset of the fragment statics. It then turns the three flags that method set back off, so a test
 * starts on the user choice unless it sets flags itself. expect compares the visible fragment's
 * class, and next does that and then presses the shared continue button. The tests cover the child
 * path to the main screen, the parent path to the panel link, the feature checkboxes and choosing
 * a profile while a switch is pending.
 */
package com.fenririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braletec.mobile.fragments.MainFragment;
import com.braletec.mobile.fragments.ParentInfoFragment;
import com.braletec.mobile.fragments.ProfilesFragment;
import com.braletec.mobile.receivers.AppDeviceAdminReceiver;
import com.braletec.mobile.services.SelfProtectionSupportService;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.core.AppComponent;
import com.fenririo.mobile.core.ProfileManager;
import com.fenririo.mobile.fragments.AddProfileFragment;
import com.fenririo.mobile.fragments.ConfirmationFragment;
import com.fenririo.mobile.fragments.FeaturesFragment;
import com.fenririo.mobile.fragments.FinishFragment;
import com.fenririo.mobile.fragments.LoginFragment;
import com.fenririo.mobile.fragments.NotificationFragment;
import com.fenririo.mobile.fragments.ParentalFragment;
import com.fenririo.mobile.fragments.PermissionFragment;
import com.fenririo.mobile.fragments.PrivacyFragment;
import com.fenririo.mobile.fragments.SelectUserFragment;
import com.fenririo.mobile.fragments.TutorialFragment;
import com.fenririo.mobile.fragments.WelcomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetupFlowTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        Screens.stepsBeforeSignInDone();
        // Marks the features step as not done, undoing the true that stepsBeforeSignInDone just
        // set.
        FeaturesFragment.featuresSelected = false;
        for (String step : new String[] {"user", "welcome", "privacy"}) {
            AppContextRegistry.get().setFlag(step, false);
        }
    }

    private static void expect(FragmentActivity activity, Class<?> screen) {
        // Compares exact classes, so a subclass of the expected fragment fails the assertion.
        assertEquals(screen, Screens.current(activity).getClass());
    }

    /**
     * Checking before tapping makes a failure name the wrong screen rather than fail later on a
     * continue button that isn't there.
     */
    private static void next(FragmentActivity activity, Class<?> screen) {
        expect(activity, screen);
        Screens.tap(activity, R.id.continueButton);
    }

    @Test
    public void theChildPathWalksEveryStepToTheMainScreen() {
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        expect(activity, SelectUserFragment.class);
        Screens.tap(activity, R.id.childButton);
        next(activity, WelcomeFragment.class);
        next(activity, PrivacyFragment.class);
        expect(activity, FeaturesFragment.class);
        // One feature is ticked before continuing; the features test shows that the continue tap
        // marks the selection complete.
        Screens.tap(activity, R.id.useLocation);
        Screens.tap(activity, R.id.buttonContinue);
        expect(activity, LoginFragment.class);
        Screens.type(activity, R.id.emailEditText, "parent@example.com");
        Screens.type(activity, R.id.passwordEditText, "secret1");
        Screens.tap(activity, R.id.signInButton);

        expect(activity, ProfilesFragment.class);
        ProfileManager session = ((AppComponent) AppContextRegistry.get()).getProfileManager();
        // The profile is added and the list reloaded through the manager directly, not through the
        // screen; the idle lets work posted by the refresh run before the dropdown's adapter is
        // counted.
        session.addProfile("Mia");
        session.refresh("");
        Screens.idle();
        assertEquals(3, ((AutoCompleteTextView) activity.findViewById(R.id.spinProfileAutoComplete)).getAdapter().getCount());
        Screens.tap(activity, R.id.buttonAddProfile);
        expect(activity, AddProfileFragment.class);
        Screens.type(activity, R.id.profileNameEdit, "Lena");
        Screens.tap(activity, R.id.continueButton);
        expect(activity, ProfilesFragment.class);
        // Back from the add screen, the new name is already in the field, so select takes it
        // without a choice from the list.
        assertEquals("Lena", ((TextView) activity.findViewById(R.id.spinProfileAutoComplete)).getText().toString());
        Screens.tap(activity, R.id.selectButton);

        next(activity, ParentalFragment.class);
        next(activity, TutorialFragment.class);
        next(activity, NotificationFragment.class);
        next(activity, FinishFragment.class);
        // With accessibility and device admin both off, continue on the permission screen stays
        // there and shows the permissions-needed toast.
        next(activity, PermissionFragment.class);
        assertEquals(app.getString(R.string.permissions_needed), ShadowToast.getTextOfLatestToast());
        turnOnPermissions();
        // After turnOnPermissions the same screen is expected again, now with step text that names
        // the chosen profile; its continue then leads to confirmation.
        next(activity, PermissionFragment.class);
        assertTrue(((TextView) activity.findViewById(R.id.stepText)).getText().toString().contains("Lena"));
        next(activity, ConfirmationFragment.class);

        expect(activity, MainFragment.class);
        // Finishing setup leaves the registry registered and activated, and the first service
        // started in this test is the self-protection service.
        assertTrue(AppContextRegistry.get().isRegistered() && AppContextRegistry.get().isActivated());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SelfProtectionSupportService.class.getName(), service.getComponent().getClassName());

        // A second launch with the NEEDED_TO_REACTIVATE extra opens straight on the main screen,
        // since setup is done, and shows the reactivation toast.
        FragmentActivity again = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("NEEDED_TO_REACTIVATE", true)).setup().get();
        expect(again, MainFragment.class);
        assertEquals(app.getString(R.string.needed_to_reactivate), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the same two things as the end of Screens.setupDone: the accessibility service setting
     * and the active device admin.
     */
    private void turnOnPermissions() {
        ComponentName service = new ComponentName(app, SelfProtectionSupportService.class);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                service.flattenToString());
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, AppDeviceAdminReceiver.class));
    }

    @Test
    public void theParentPathShowsThePanelAndBackAsksAgain() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentActivity activity = screen.get();
        Screens.tap(activity, R.id.parentButton);
        expect(activity, ParentInfoFragment.class);
        assertEquals("panel.parental.example",
                ((TextView) activity.findViewById(R.id.descriptionTextUrl)).getText().toString());
        // All three views are expected to open the same view intent; getNextStartedActivity
        // removes each intent it returns, so every pass sees only the intent its own tap started.
        for (int id : new int[] {R.id.buttonOpenPanel, R.id.imageView1, R.id.descriptionTextUrl}) {
            Screens.tap(activity, id);
            Intent browser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals("https://panel.parental.example/", browser.getDataString());
        }
        // recreate destroys and rebuilds the activity; back from the rebuilt one must still return
        // to the user choice.
        activity = screen.recreate().get();
        activity.onBackPressed();
        expect(activity, SelectUserFragment.class);
    }

    @Test
    public void noneClearsTheOtherFeaturesAndEachOtherClearsNone() {
        // With the first three step flags set, the activity opens directly on the features step.
        AppContextRegistry.get().setFlag("user", true);
        AppContextRegistry.get().setFlag("welcome", true);
        AppContextRegistry.get().setFlag("privacy", true);
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        expect(activity, FeaturesFragment.class);
        Screens.tap(activity, R.id.useLocation);
        Screens.tap(activity, R.id.useScreens);
        // Ticking none unticks the two features ticked before it, and ticking a feature afterwards
        // unticks none.
        Screens.tap(activity, R.id.useNone);
        assertFalse(((CheckBox) activity.findViewById(R.id.useLocation)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.useScreens)).isChecked());
        Screens.tap(activity, R.id.useSmsCalls);
        assertFalse(((CheckBox) activity.findViewById(R.id.useNone)).isChecked());
        Screens.tap(activity, R.id.buttonContinue);
        assertTrue(FeaturesFragment.isFeatureSelectionComplete());
        // Each choice is saved as a flag named feature. plus the feature; location was cleared by
        // none and stays false.
        assertTrue(AppContextRegistry.get().getFlag("feature.smsCalls"));
        assertFalse(AppContextRegistry.get().getFlag("feature.location"));

        // Going back to welcome undoes the completed selection.
        activity.onBackPressed();
        expect(activity, WelcomeFragment.class);
        assertFalse(FeaturesFragment.isFeatureSelectionComplete());
    }

    @Test
    public void profilesAreChosenFromTheListAndAddStopsAtTheLimit() {
        // Sets the three step flags again after freshInstall turned them off, so the signed-in
        // account opens on the profiles screen.
        Screens.stepsBeforeSignInDone();
        ((AppComponent) AppContextRegistry.get()).getProfileManager().login("1", "family@example.com", "secret1");
        // With a switch pending, the screen is expected to enable select and disable add for this
        // account.
        ProfilesFragment.isProfileSwitchPending = true;
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        expect(activity, ProfilesFragment.class);
        assertTrue(activity.findViewById(R.id.selectButton).isEnabled());
        assertFalse(activity.findViewById(R.id.buttonAddProfile).isEnabled());

        AutoCompleteTextView list = activity.findViewById(R.id.spinProfileAutoComplete);
        // The item listener expects the popup's AdapterView; one built over the same adapter lets
        // position 1 resolve to the second profile, which the test expects to be Tom.
        ListView popup = new ListView(activity);
        popup.setAdapter(list.getAdapter());
        list.getOnItemClickListener().onItemClick(popup, null, 1, 1);
        Screens.tap(activity, R.id.selectButton);
        assertEquals("Tom", ProfilesFragment.selectedProfile.getLabel());
        // Selecting clears the pending switch and continues to the parental step.
        assertFalse(ProfilesFragment.isProfileSwitchPending);
        expect(activity, ParentalFragment.class);
    }
}
