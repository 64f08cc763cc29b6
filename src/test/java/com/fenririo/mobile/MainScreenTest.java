/*
 * Robolectric tests for the main screen and the password screen, starting from a finished setup
 * with MainActivity showing MainFragment. Taps that need approval must start
 * PasswordToProceedActivity with action 1; answerPassword returns a result and idles the looper so
 * the fragment reacts. Results are read from AppContextRegistry's shared context, the
 * DevicePolicyManager, toasts and started intents. The last test builds the password screen with
 * each action code and checks what starts once the stored password is typed.
 */
package com.fenririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braletec.mobile.fragments.MainFragment;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.common.CredentialStoreFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
    private AppContext state;
    private ActivityController<MainActivity> screen;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Marks setup done before the activity is built, so it opens straight on the main
        // fragment.
        Screens.setupDone();
        state = AppContextRegistry.get();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        assertEquals(MainFragment.class, Screens.current(activity).getClass());
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.titleText)).getText().toString();
    }

    /** Answers the password screen that the last tap started, and returns its intent. */
    private Intent answerPassword(int resultCode) {
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordToProceedActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(1, asked.getIntExtra(PasswordToProceedActivity.actionExtra, 0));
        // Delivers the result as if the password screen had finished, then idles so the fragment's
        // callbacks run.
        shadowOf(activity).receiveResult(asked, resultCode, new Intent());
        Screens.idle();
        return asked;
    }

    @Test
    public void statusIsOnOnlyWhileBothProtectionsAreOnAndRefreshesItself() throws InterruptedException {
        // Fresh start: protection on, the one-hour pause offered, and enable again greyed out.
        assertEquals(app.getString(R.string.protection_enabled), title());
        assertTrue(activity.findViewById(R.id.disableFor1HourButton).isEnabled());
        assertFalse(activity.findViewById(R.id.enableAgainButton).isEnabled());
        assertEquals(app.getString(R.string.change_settings_panel),
                ((TextView) activity.findViewById(R.id.messagePanelWWW)).getText().toString());

        View spinner = activity.findViewById(R.id.spinnerProgress1);
        // A touch on the first spinner starts an animation on the stat spinner that keeps its end
        // state.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.findViewById(R.id.spinnerProgressStat).getAnimation().getFillAfter());

        // Pausing self-protection alone turns the title to disabled, since the status is on only
        // while both flags are on.
        state.disableSelfProtectionFor(60);
        // Waits 1.3 s of real time so a background refresh can run, then idles the looper to apply
        // what it posted.
        Thread.sleep(1300);
        Screens.idle();
        assertEquals(app.getString(R.string.protection_disabled), title());
        assertTrue(activity.findViewById(R.id.enableAgainButton).isEnabled());

        // Paused and resumed before the second change, to check that the refresh still works after
        // a resume.
        screen.pause().resume();
        // Zero seconds ends the pause.
        state.disableSelfProtectionFor(0);
        Thread.sleep(1300);
        Screens.idle();
        assertEquals(app.getString(R.string.protection_enabled), title());
    }

    @Test
    public void disableForAnHourAsksThePasswordThenEnableAgainTurnsItOn() {
        Screens.tap(activity, R.id.disableFor1HourButton);
        // A cancelled password leaves protection on; the accepted one below turns it off.
        answerPassword(Activity.RESULT_CANCELED);
        assertTrue(state.isProtectionEnabled());

        Screens.tap(activity, R.id.disableFor1HourButton);
        answerPassword(Activity.RESULT_OK);
        assertFalse(state.isProtectionEnabled());
        assertEquals(app.getString(R.string.protection_disabled), title());

        // Self-protection is paused too, so enable again must restore both flags.
        state.disableSelfProtectionFor(60);
        Screens.tap(activity, R.id.enableAgainButton);
        assertTrue(state.isProtectionEnabled() && state.isSelfProtectionEnabled());
        assertEquals(app.getString(R.string.protection_enabled), title());
    }

    @Test
    public void uninstallAsksThePasswordWhileSelfProtectedThenRemovesTheAdmin() {
        // While self-protected, uninstall first asks for the password. Once it is accepted,
        // self-protection is off, a toast says so, the device admin is removed and the system
        // delete screen for this package opens.
        Screens.tap(activity, R.id.uninstallButton);
        answerPassword(Activity.RESULT_OK);
        assertFalse(state.isSelfProtectionEnabled());
        assertEquals(app.getString(R.string.self_protection_disabled), ShadowToast.getTextOfLatestToast());
        assertFalse(dpm.isAdminActive(Screens.admin()));
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.fenririo.mobile", uninstall.getDataString());

        // Self-protection is now off, so the second tap opens the delete screen without asking for
        // a password.
        Screens.tap(activity, R.id.uninstallButton);
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void adminButtonsReportWhatTheDevicePolicyAllows() {
        // Allow all must clear the camera restriction the admin had set.
        dpm.setCameraDisabled(Screens.admin(), true);
        Screens.tap(activity, R.id.btnAllowAll);
        assertFalse(dpm.getCameraDisabled(Screens.admin()));

        // Device owner is set before the next two buttons, whose toasts report success.
        shadowOf(dpm).setDeviceOwner(Screens.admin());
        Screens.tap(activity, R.id.btnFunction1);
        assertEquals("Message set", ShadowToast.getTextOfLatestToast());
        Screens.tap(activity, R.id.removeAdmin);
        assertEquals("Admin removed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordScreenPerformsEachActionOnceThePasswordIsAccepted() {
        // Stores the parent credentials, so typing secret1 below is accepted.
        new CredentialStoreFactory().create().update("parent@example.com", "secret1");
        // Each row pairs an action code with the intent action started after sign-in. Null means
        // MainActivity starts (6 and 9), or for 3 that nothing starts and the admin is removed.
        Object[][] actions = {
                {2, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN},
                {4, Intent.ACTION_DELETE},
                {5, Settings.ACTION_USER_SETTINGS},
                {6, null},
                {9, null},
                {3, null},
        };
        for (Object[] action : actions) {
            // Each round starts with self-protection on; afterwards it must still be on only for
            // action 6.
            state.disableSelfProtectionFor(0);
            FragmentActivity password = Robolectric.buildActivity(PasswordToProceedActivity.class,
                    PasswordToProceedActivity.createIntent(app, (int) action[0])).setup().get();
            Screens.type(password, R.id.passwordEditText, "secret1");
            Screens.tap(password, R.id.signInButton);
            Intent started = shadowOf(password).getNextStartedActivity();
            if (action[1] != null) {
                assertEquals(action[1], started.getAction());
            } else if ((int) action[0] != 3) {
                assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            } else {
                assertNull(started);
                assertFalse(dpm.isAdminActive(Screens.admin()));
            }
            assertEquals((int) action[0] == 6, state.isSelfProtectionEnabled());
        }

        state.disableSelfProtectionFor(0);
        FragmentActivity password = Robolectric.buildActivity(PasswordToProceedActivity.class,
                PasswordToProceedActivity.createIntent(app, 4)).setup().get();
        // A wrong password starts nothing; cancel then returns to MainActivity with
        // self-protection still on.
        Screens.type(password, R.id.passwordEditText, "wrong-password");
        Screens.tap(password, R.id.signInButton);
        assertNull(shadowOf(password).getNextStartedActivity());
        Screens.tap(password, R.id.cancelSignInButton);
        assertEquals(MainActivity.class.getName(),
                shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        assertTrue(state.isSelfProtectionEnabled());

        FragmentActivity rotated = Robolectric.buildActivity(PasswordToProceedActivity.class,
                PasswordToProceedActivity.createIntent(app, 6)).setup().recreate().get();
        assertNull(shadowOf(rotated).getNextStartedActivity());
        Screens.type(rotated, R.id.passwordEditText, "secret1");
        Screens.tap(rotated, R.id.signInButton);
        assertEquals(MainActivity.class.getName(),
                shadowOf(rotated).getNextStartedActivity().getComponent().getClassName());
    }
}
