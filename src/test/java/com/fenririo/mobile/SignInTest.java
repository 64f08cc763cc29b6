/*
 * Robolectric tests of the sign-in screen, the password check before a protected action, the timed
 * protection pauses and state kept over a restart. setUp marks the steps before sign-in done, so
 * MainActivity opens on LoginFragment. signIn types both fields and taps sign-in, and each test
 * reads the outcome from the shown fragment, the latest toast or dialog, and the profile manager.
 * The tests make the server unreachable by pointing the panel.accounts system property at a path
 * that doesn't exist. tearDown clears that property because system properties outlive a single
 * test in the same JVM.
 */
package com.fenririo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.guard.HostRestrictingWebViewClient;
import com.braletec.mobile.fragments.ProfilesFragment;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.common.CredentialStoreFactory;
import com.fenririo.mobile.common.ProtectionState;
import com.fenririo.mobile.common.RegistrationType;
import com.fenririo.mobile.core.AppComponent;
import com.fenririo.mobile.core.ProfileManager;
import com.fenririo.mobile.fragments.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Screens.stepsBeforeSignInDone();
    }

    @After
    public void tearDown() {
        System.clearProperty("panel.accounts");
    }

    /**
     * The registry's context is cast to AppComponent to reach its profile manager, which holds the
     * session these tests check.
     */
    private static ProfileManager session() {
        return ((AppComponent) AppContextRegistry.get()).getProfileManager();
    }

    private FragmentActivity signIn(String email, String password) {
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Fails early if the flags left the app on a screen other than sign-in.
        assertTrue(Screens.current(activity) instanceof LoginFragment);
        Screens.type(activity, R.id.emailEditText, email);
        Screens.type(activity, R.id.passwordEditText, password);
        Screens.tap(activity, R.id.signInButton);
        return activity;
    }

    @Test
    public void signsInWithTheStandInAccountThenAsksForTheProfile() {
        FragmentActivity activity = signIn("parent@example.com", "secret1");
        assertTrue(Screens.current(activity) instanceof ProfilesFragment);
        assertTrue(session().isAuthenticated());
        assertTrue(session().hasSession());
        assertEquals("parent@example.com", AppContextRegistry.get().getAccountEmail());
    }

    @Test
    public void wrongPasswordKeepsTheFormAndClearsThePassword() {
        FragmentActivity activity = signIn("parent@example.com", "wrong-password");
        assertTrue(Screens.current(activity) instanceof LoginFragment);
        assertEquals(app.getString(R.string.wrong_credentials), ShadowToast.getTextOfLatestToast());
        // After a refused password the password field is expected empty while the email stays, and
        // no session is authenticated.
        assertEquals("", ((TextView) activity.findViewById(R.id.passwordEditText)).getText().toString());
        assertFalse(session().isAuthenticated());
    }

    @Test
    public void invalidEmailAndShortPasswordAreRefusedBeforeAnyRequest() {
        FragmentActivity activity = signIn("not-an-email", "secret1");
        assertEquals(app.getString(R.string.wrong_email), ShadowToast.getTextOfLatestToast());
        // The second attempt reuses the same screen, replacing both fields: a valid email and a
        // five-character password, which is refused with enter_valid_pass.
        Screens.type(activity, R.id.emailEditText, "parent@example.com");
        Screens.type(activity, R.id.passwordEditText, "12345");
        Screens.tap(activity, R.id.signInButton);
        assertEquals(app.getString(R.string.enter_valid_pass), ShadowToast.getTextOfLatestToast());
        assertFalse(session().isAuthenticated());
    }

    @Test
    public void withoutTheServerSignInSaysSo() {
        // The path doesn't exist, so the app can't reach the accounts source and is expected to
        // show no_connection_server and stay on sign-in.
        System.setProperty("panel.accounts", "/nonexistent/panel-accounts.json");
        FragmentActivity activity = signIn("parent@example.com", "secret1");
        assertEquals(app.getString(R.string.no_connection_server), ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.current(activity) instanceof LoginFragment);
    }

    @Test
    public void maxDevicesAndAccountPlanShowTheirDialogs() {
        FragmentActivity activity = signIn("full@example.com", "secret1");
        // These two accounts are told apart only by the title of the dialog each one opens, and
        // neither leaves a signed-in session.
        assertEquals(app.getString(R.string.max_devices_count_reached), dialogTitle());
        Screens.type(activity, R.id.emailEditText, "expired@example.com");
        Screens.type(activity, R.id.passwordEditText, "secret1");
        Screens.tap(activity, R.id.signInButton);
        assertEquals(app.getString(R.string.account_current_plan), dialogTitle());
        assertFalse(session().isAuthenticated());
    }

    private static String dialogTitle() {
        // Takes the most recent dialog Robolectric recorded, which must be an androidx AlertDialog
        // for the cast, and reads its title view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void passwordToProceedChecksTheStoredHashWithoutTheServer() {
        session().login("1", "parent@example.com", "secret1");
        new CredentialStoreFactory().create().update("parent@example.com", "secret1");
        // The stored secondary value must not contain the plain password, so the later check can
        // only compare against a derived value.
        String stored = new CredentialStoreFactory().create().getValue(RegistrationType.SECONDARY);
        assertFalse(stored.contains("secret1"));
        // Cutting off the server after storing the credential means the prompt can succeed only by
        // using the stored value.
        System.setProperty("panel.accounts", "/nonexistent/panel-accounts.json");

        FragmentActivity activity = Robolectric.buildActivity(PasswordToProceedActivity.class,
                PasswordToProceedActivity.createIntent(app, 1)).setup().get();
        Screens.type(activity, R.id.passwordEditText, "secret1");
        Screens.tap(activity, R.id.signInButton);
        // A correct password finishes the activity with RESULT_OK.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pausesEndByThemselvesOrAtZero() throws InterruptedException {
        AppContext state = AppContextRegistry.get();
        // A one-second pause turns both protections off; after sleeping 1.1 seconds, past its end,
        // both report enabled again without any call.
        state.disableProtectionFor(1);
        state.disableSelfProtectionFor(1);
        assertFalse(state.isProtectionEnabled());
        assertFalse(state.isSelfProtectionEnabled());
        Thread.sleep(1100);
        assertTrue(state.isProtectionEnabled());
        assertTrue(state.isSelfProtectionEnabled());
        state.disableSelfProtectionFor(3600);
        // A zero-length pause ends the hour-long one at once.
        state.disableSelfProtectionFor(0);
        assertTrue(state.isSelfProtectionEnabled());
    }

    @Test
    public void stateSurvivesARestart() {
        session().login("1", "parent@example.com", "secret1");
        AppContextRegistry.get().disableProtectionFor(3600);
        // A new ProtectionState over the same application must read back the hour-long pause, the
        // sign-in, the email and the privacy flag set in setUp, so these come from storage the
        // instances share.
        ProtectionState restarted = new ProtectionState(app);
        assertFalse(restarted.isProtectionEnabled());
        assertTrue(restarted.isSelfProtectionEnabled());
        assertTrue(restarted.getProfileManager().isAuthenticated());
        assertEquals("parent@example.com", restarted.getAccountEmail());
        assertTrue(restarted.getFlag("privacy"));
    }

    @Test
    public void aLostAccountReturnsToTheSignIn() {
        session().login("1", "parent@example.com", "secret1");
        // Overwriting the stored session with "ended" makes the account count as lost: even with a
        // switch pending, the app opens on sign-in and the manager reports no authenticated
        // session.
        app.getSharedPreferences("protection", 0).edit().putString("session", "ended").commit();
        ProfilesFragment.isProfileSwitchPending = true;
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Screens.current(activity) instanceof LoginFragment);
        assertFalse(session().isAuthenticated());
    }

    @Test
    public void forgotPasswordShowsThePanelPageUntilItCloses() {
        FragmentActivity activity = Robolectric.setupActivity(MainActivity.class);
        Screens.tap(activity, R.id.forgotPasswordText);
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals("https://corwin.example/password", shadowOf(webView).getLastLoadedUrl());
        // The forgot-password page opens in the activity's WebView, whose client is the
        // host-restricting one.
        assertTrue(shadowOf(webView).getWebViewClient() instanceof HostRestrictingWebViewClient);

        ((JSWrapper) shadowOf(webView).getJavascriptInterface("Android")).close();
        // Idling lets the close call, made as the page's script would make it through the Android
        // interface, hide the WebView and show the sign-in button again.
        Screens.idle();
        assertEquals(View.INVISIBLE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInButton).getVisibility());
    }
}
