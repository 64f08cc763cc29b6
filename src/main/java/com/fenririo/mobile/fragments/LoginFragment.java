/*
 * Runs the sign-in screen. It checks the typed email and password, then does one of three things:
 * accepts a match against a locally stored secondary password, starts a login, or checks the
 * credentials through the profile manager. handleMessage interprets the result messages that reach
 * the handler registered in onAttach and removed in onDetach. A web view can replace the form with
 * a password-recovery page, and back presses step through that page's history before the form
 * comes back. The last submitted email and password stay in static fields that other classes can
 * read.
 */
package com.fenririo.mobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import app.guard.HostRestrictingWebViewClient;
import com.fenririo.mobile.JSWrapper;
import com.fenririo.mobile.JsCallback;
import com.fenririo.mobile.PasswordToProceedActivity;
import com.fenririo.mobile.R;
import com.braletec.mobile.fragments.ProfilesFragment;
import com.fenririo.mobile.core.AppComponent;
import com.fenririo.mobile.core.MessageCodes;
import com.fenririo.mobile.core.ProfileManager;
import com.fenririo.mobile.common.AccountManager;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.common.AppUtils;
import com.fenririo.mobile.common.CredentialStoreFactory;
import com.fenririo.mobile.common.RegistrationType;

public class LoginFragment extends BaseFragment implements JsCallback {
    /**
     * Static, so the value outlives this instance and is shared by all instances.
     * signInButtonClick writes it only after validation passes, and clearCredentials blanks it.
     */
    private static String savedEmail;
    /**
     * Holds the password exactly as typed. After a successful credential check, handleMessage
     * writes it to the credential store.
     */
    private static String savedPassword;
    EditText mEmailEditText;
    EditText mPasswordEditText;
    Button mSignInButton;
    Button mCancelSignInButton;
    TextView forgotPasswordText;
    WebView webView;

    private AppContext protection;
    private AppComponent protectionHolder;
    private Handler messageHandler;
    /**
     * Only newInstance sets this. When it is false, the cancel button is hidden and back resets
     * the welcome and features flags before closing.
     */
    private boolean cancelAllowed;
    /**
     * Used, then incremented, on every login or credential request, so each request gets a
     * distinct string starting at "1".
     */
    private int signInAttempts = 1;
    /**
     * Kept so the next toast can cancel this one instead of queueing behind it.
     */
    private Toast toast;
    /**
     * False until the first onStart, so that start never finishes the login; only a later restart
     * does.
     */
    private boolean wasResumed = false;
    /**
     * Reset to false at the end of each onStart. While it is true, it blocks the automatic
     * finishLogin in onStart and onDestroyView.
     */
    private boolean skipFinish = false;
    CredentialStoreFactory credentialStoreFactory = new CredentialStoreFactory();
    /**
     * Field initializers run in declaration order, so the factory above already exists when this
     * store is created.
     */
    private AccountManager credentialStore = credentialStoreFactory.create();

    /**
     * Positions the toast so its top edge meets the anchor's bottom edge. For example, with top
     * 400 and bottom 500, yCenter is 450 and the offset is 450 + 50 = 500.
     */
    private void showToast(final View anchorView, int toastTextId, final boolean shake) {
        if (toast != null)
            toast.cancel();

        Context context = getContext();
        // With no context the fragment is detached, so nothing is shown; the previous toast has
        // still been cancelled.
        if (null == context)
            return;

        toast = Toast.makeText(context, toastTextId, Toast.LENGTH_LONG);

        if (anchorView != null) {
            Rect buttonRect = new Rect();
            // getGlobalVisibleRect returns false when no part of the anchor is on screen; the
            // toast then keeps its default position.
            if (anchorView.getGlobalVisibleRect(buttonRect)) {
                int yCenter = (buttonRect.top + buttonRect.bottom) / 2;
                toast.setGravity(Gravity.TOP, 0, yCenter + buttonRect.height() / 2);
            }
        }

        toast.show();

        // The shake dereferences anchorView, so any caller asking for a shake must pass a non-null
        // anchor; every caller here passes mSignInButton.
        if (shake) {
            anchorView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the recovery page is showing, back is always consumed here: either the web view
        // goes back one page or the form is restored.
        if (webView.getVisibility() == View.VISIBLE) {
            boolean canGoBack = false;
            final WebBackForwardList backList = webView.copyBackForwardList();
            if (backList.getSize() > 1) {
                int currentIndex = backList.getCurrentIndex();
                // Going back needs the current entry at index 2 or higher and an http or https URL
                // just before it. For example, at index 2 with an https page at index 1, goBack
                // runs; at index 1 the form is restored instead, so the entry at index 0 is never
                // revisited.
                if (currentIndex > 1) {
                    String url = backList.getItemAtIndex(currentIndex - 1).getUrl();
                    if(url != null && url.startsWith("http"))
                        canGoBack = true;
                }
            }
            if (canGoBack)
                webView.goBack();
            else
                showSignInForm();
            return true;
        }
        // Without cancel permission, back resets WelcomeFragment's bypass and the
        // features-selected flag, closes the fragment and reports the press as handled.
        if (!cancelAllowed) {
            WelcomeFragment.clearBypass();
            FeaturesFragment.featuresSelected = false;
            closeFragment();
            return true;
        }
        // Only this branch returns false, after finishLogin has closed the fragment.
        finishLogin();
        return false;
    }

    public static String getSavedEmail() {
        return savedEmail;
    }
    public static String getSavedPassword() {
        return savedPassword;
    }

    /**
     * Only the two result codes are handled; any other message returns without closing. For both
     * codes, an arg1 of 0 is the failure case.
     */
    void handleMessage(Message msg) {
        // A non-String obj becomes an empty reason. That matches neither special reason, so it
        // leads to the generic wrong-credentials toast.
        String reason = msg.obj instanceof String ? (String) msg.obj : "";
        if (MessageCodes.CHECK_CREDENTIALS_RESULT == msg.what) {
            if (msg.arg1 == 0) {
                if (getContext() != null) {
                    showToast(mSignInButton, R.string.wrong_credentials, true);
                }
                mPasswordEditText.setText("");
                mPasswordEditText.requestFocus();
                return;
            }
            // After a passing check, the stored account is updated with the newly entered
            // password, and the fragment then closes at the end.
            String account = credentialStore.getValue(RegistrationType.ACCOUNT);
            credentialStore.update(account, savedPassword);
        } else if (MessageCodes.LOGIN_RESULT == msg.what) {
            if (msg.arg1 == 0) {
                Context context = getContext();
                if(null == context) {
                    return;
                }
                // The builder stays null for any other reason, which selects the toast branch
                // below.
                AlertDialog.Builder dialog = null;
                if(MessageCodes.REASON_MAX_DEVICES.equalsIgnoreCase(reason)) {
                    dialog = new AlertDialog.Builder(context, R.style.AppThemeDialogStyle);
                    dialog.setTitle(R.string.max_devices_count_reached);
                    dialog.setMessage(R.string.max_devices_count_reached_info);
                } else if(MessageCodes.REASON_ACCOUNT_PLAN.equalsIgnoreCase(reason)) {
                    dialog = new AlertDialog.Builder(context, R.style.AppThemeDialogStyle);
                    dialog.setTitle(getString(R.string.account_current_plan));
                    dialog.setMessage(getString(R.string.account_current_plan_extend));
                }
                if(null != dialog) {
                    dialog.setPositiveButton(android.R.string.ok, null);
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.show();
                    mPasswordEditText.setText("");
                } else {
                    showToast(mSignInButton, R.string.wrong_credentials, true);
                    mPasswordEditText.setText("");
                    mPasswordEditText.requestFocus();
                }
                return;
            }
            // After a successful login, the current profile is cleared and a profile switch is
            // marked pending before the fragment closes.
            AppContext context = AppContextRegistry.get();
            if (context instanceof AppComponent) {
                ProfileManager profileManager = ((AppComponent) context).getProfileManager();
                if (profileManager != null) {
                    profileManager.setCurrentProfile(null);
                }
            }
            ProfilesFragment.isProfileSwitchPending = true;
        } else {
            return;
        }
        closeFragment();
    }

    /**
     * Returns true if the profile manager has a session or is authenticated. If it has neither,
     * the account is reset and false is returned. A registered context that is not an AppComponent
     * returns false without a reset.
     */
    public static boolean isSignedIn() {
        AppContext context = AppContextRegistry.get();
        if (context instanceof AppComponent) {
            AppComponent logic = (AppComponent) context;
            boolean authenticated = logic.getProfileManager().isAuthenticated();
            if (logic.getProfileManager().hasSession() || authenticated) {
                return true;
            }

            if (!authenticated) {
                AppContextRegistry.get().resetAccount();
                return false;
            }
        }

        return false;
    }

    /**
     * Sets both values to empty strings rather than null, so the getters return non-null values
     * after this call.
     */
    public static void clearCredentials() {
        savedEmail = "";
        savedPassword = "";
    }

    /**
     * Swaps the recovery page for the loading text, so the old page is gone the next time the web
     * view is shown, then brings back the three form controls.
     */
    final void showSignInForm() {
        webView.setVisibility(View.INVISIBLE);
        webView.loadData(getString(R.string.webview_loading), "text/html; charset=utf-8", "UTF-8");

        mSignInButton.setVisibility(View.VISIBLE);
        mCancelSignInButton.setVisibility(View.VISIBLE);
        forgotPasswordText.setVisibility(View.VISIBLE);
    }

    /**
     * The cancel permission is fixed for the life of this instance, and every later branch on
     * cancelAllowed reads this value.
     */
    public static LoginFragment newInstance(boolean cancelAllowed) {
        LoginFragment fragment = new LoginFragment();
        fragment.cancelAllowed = cancelAllowed;
        return fragment;
    }

    /**
     * Finishes login when cancelling is allowed.
     */
    private void finishLogin() {
        if (cancelAllowed) {
            Activity activity = getActivity();
            // The extra goes into the host activity's own intent, so code that reads that intent
            // after the fragment closes can see it.
            activity.getIntent().putExtra(PasswordToProceedActivity.actionExtra, 6);

            closeFragment();
        }
    }

    @Override public void onPause() {
        super.onPause();
    }

    @Override public void onDetach() {
        super.onDetach();

        if (protectionHolder != null) {
            // Undoes the addHandler made in onAttach, so no further results reach this fragment.
            protectionHolder.getProfileManager().removeHandler(messageHandler);
        }
        // Nulling the handler after removal drops the fragment's reference to it, whether or not a
        // holder was set.
        messageHandler = null;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        // Nothing happens while the activity is finishing or destroyed, so the login finishes only
        // when the view is torn down inside a live activity.
        if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (cancelAllowed && !skipFinish) {
                finishLogin();
            }
        }
    }

    @Override public void onStart() {
        super.onStart();

        if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (cancelAllowed && !skipFinish) {
                // Only a start that follows an earlier one finishes the login, for example a
                // return after onStop.
                if(wasResumed) {
                    finishLogin();
                }
            }
        }
        wasResumed = true;
        skipFinish = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come first, because it fills in every view field used below.
        ButterKnife.bind(this, view);
        view.setOnClickListener(new ViewClickListener(this));

        // One watcher instance observes both fields.
        EmailPasswordWatcher inputsWatcher = new EmailPasswordWatcher(this);
        mEmailEditText.addTextChangedListener(inputsWatcher);
        mPasswordEditText.addTextChangedListener(inputsWatcher);
        // The keyboard's done action on the password field submits the form like the sign-in
        // button. Other actions return false and keep their default handling.
        mPasswordEditText.setOnEditorActionListener((TextView tv, int actionId, KeyEvent e) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                signInButtonClick();
                return true;
            } else {
                return false;
            }
        });

        // A known account email is filled in and locked, so only the password is asked for.
        // Because the field is disabled, signInButtonClick then skips email validation.
        String email = AppContextRegistry.get().getAccountEmail();
        if (!TextUtils.isEmpty(email)) {
            mEmailEditText.setText(email);
            mEmailEditText.setEnabled(false);
            mPasswordEditText.requestFocus();
        }

        mCancelSignInButton.setVisibility(cancelAllowed ? View.VISIBLE : View.GONE);

        // Cache and history are cleared before the loading text loads, so that text becomes entry
        // 0, which onBackPressed never goes back to.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadData(getString(R.string.webview_loading), "text/html; charset=utf-8", "UTF-8");

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        protection = AppContextRegistry.get();
        // The cast requires the registered context to be an AppComponent; any other type makes
        // attaching throw ClassCastException.
        protectionHolder = (AppComponent) protection;

        messageHandler = new LoginStateListener(this);
        // From here until onDetach, the profile manager's result messages reach this fragment
        // through messageHandler.
        protectionHolder.getProfileManager().addHandler(messageHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void cancelSignInButtonClick() {
        finishLogin();
    }

    /** Puts the keyboard away before a request, so the result is not hidden behind it. */
    void prepareForSignIn() {
        Activity activity = getActivity();
        View focus = activity != null ? activity.getCurrentFocus() : null;
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows the panel's password page in the web view, which stays on the corwin.example host. */
    void forgotPasswordTextClick() {
        mSignInButton.setVisibility(View.INVISIBLE);
        mCancelSignInButton.setVisibility(View.INVISIBLE);
        forgotPasswordText.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client receives a single host name. Page scripts see a JSWrapper, built with this
        // fragment, under the name Android.
        webView.setWebViewClient(new HostRestrictingWebViewClient("corwin.example"));
        webView.addJavascriptInterface(new JSWrapper(this), "Android");
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl("https://corwin.example/password");
    }

    /**
     * Posts the work to the UI thread, so the runnable can touch views whichever thread calls this
     * method. getActivity must be non-null at that point.
     */
    @Override public void onLoginSuccess() {
        Activity activity = getActivity();
        activity.runOnUiThread(new LoginSuccessRunnable(this));
    }

    @Override public void onLoginFailure() {
        Activity activity = getActivity();
        activity.runOnUiThread(new LoginFailureRunnable(this));
    }

    /**
     * Validates input and saves it, hides the keyboard, then takes one of four routes: a local
     * secondary-password match, a login, a credential check, or a final local match.
     */
    void signInButtonClick() {
        String email = mEmailEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        // The email is validated only while the field is editable; a prefilled, disabled email is
        // accepted as it is.
        if ((mEmailEditText.isEnabled() && !AppUtils.isValidEmail(email))) {
            showToast(mSignInButton, R.string.wrong_email, true);
            return;
        } else if (password.length() < 6) {
            showToast(mSignInButton, R.string.enter_valid_pass, true);
            return;
        }
        // Saved before any request, so handleMessage can use savedPassword once the
        // credential-check result comes back.
        savedEmail = email;
        savedPassword = password;

        String currentPassword = credentialStore.getValue(RegistrationType.SECONDARY);

        prepareForSignIn();

        // In cancellable mode, a positive match against the stored secondary password closes the
        // fragment at once, with no profile-manager call.
        if (cancelAllowed && credentialStore.check(currentPassword, password) > 0) {
            closeFragment();
            return;
        }

        // Unregistered or unauthenticated users go through login. A true return ends the click
        // here, and a false one shows the no-connection toast.
        if(!protection.isRegistered()) {
            if(protectionHolder.getProfileManager().login(String.valueOf(signInAttempts++), email, password)) {
                return;
            }
            showToast(mSignInButton, R.string.no_connection_server, true);
            return;
        }

        if (!protectionHolder.getProfileManager().isAuthenticated()) {
            if(protectionHolder.getProfileManager().login(String.valueOf(signInAttempts++), email, password)) {
                return;
            }
            showToast(mSignInButton, R.string.no_connection_server, true);
            return;
        }

        // If already authenticated, the credentials are checked instead. If that call returns
        // false, the local secondary-password match decides, and a mismatch shows wrong
        // credentials.
        if (protectionHolder.getProfileManager().checkCredentials(
                String.valueOf(signInAttempts++), email, password)) {
            return;
        }

        if (credentialStore.check(currentPassword, password) > 0) {
            closeFragment();
            return;
        }

        showToast(mSignInButton, R.string.wrong_credentials, true);
    }
}
