/*
 * Hosts the setup steps and the main screen in the R.id.content container. proceed walks a fixed
 * chain of static completion checks and shows the first step that is not done. It runs on a fresh
 * start, and again when a profile-manager state message asks for sign-in to be cleared. When the
 * shared app context is an AppComponent, the activity registers itself as listener and adds its
 * handler to that component's profile manager. onDestroy removes both.
 */
package com.fenririo.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fenririo.mobile.b.ServiceListener;
import com.fenririo.mobile.core.AppComponent;
import com.fenririo.mobile.core.ErrorType;
import com.fenririo.mobile.core.MessageCodes;
import com.fenririo.mobile.core.ProfileManager;
import com.fenririo.mobile.core.ResponseData;
import com.fenririo.mobile.core.ServiceCallback;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.common.AppUtils;
import com.fenririo.mobile.fragments.AddProfileFragment;
import com.fenririo.mobile.fragments.BaseFragment;
import com.fenririo.mobile.fragments.ConfirmationFragment;
import com.fenririo.mobile.fragments.FeaturesFragment;
import com.fenririo.mobile.fragments.FinishFragment;
import com.fenririo.mobile.fragments.LoginFragment;
import com.braletec.mobile.fragments.MainFragment;
import com.fenririo.mobile.fragments.NotificationFragment;
import com.braletec.mobile.fragments.ParentInfoFragment;
import com.fenririo.mobile.fragments.ParentalFragment;
import com.fenririo.mobile.fragments.PermissionFragment;
import com.fenririo.mobile.fragments.PrivacyFragment;
import com.braletec.mobile.fragments.ProfilesFragment;
import com.fenririo.mobile.fragments.SelectUserFragment;
import com.fenririo.mobile.fragments.SetupFragment;
import com.fenririo.mobile.fragments.TutorialFragment;
import com.fenririo.mobile.fragments.WelcomeFragment;

import java.util.List;

public class MainActivity extends AppCompatActivity
    implements ServiceListener, ServiceCallback {

  /**
   * The fragment placed by proceed, or recovered from the fragment manager after re-creation. Back
   * presses are offered to it first.
   */
  private BaseFragment currentFragment;

  /**
   * The same instance is added to the profile manager in onCreate and removed in onDestroy, so it
   * must not be replaced in between.
   */
  private Handler handler;

  private AppContext appState;
  /**
   * Non-null only when appState is an AppComponent, which is why onDestroy checks it before
   * unregistering.
   */
  private AppComponent connectionService;

  // Shows the first setup step that is not done yet, or the main screen.
  @Override
  public void proceed() {
    // The branch order is the step order: the first failing check wins. For example, a user who
    // finished features but is not signed in gets the login step, whatever the parental, tutorial
    // or later checks would say. Moving a branch changes which screen a partly set-up user sees.
    if (!SelectUserFragment.isUserSelectionAllowed()) {
      currentFragment = SelectUserFragment.create();
    } else if (!ParentInfoFragment.isNavigationAllowed()) {
      currentFragment = ParentInfoFragment.newInstance();
    } else if (!WelcomeFragment.isLoginAllowed()) {
      currentFragment = new WelcomeFragment();
    } else if (!AddProfileFragment.isNotCreatingProfile()) {
      currentFragment = new AddProfileFragment();
    } else if (!PrivacyFragment.isCompleted()) {
      currentFragment = new PrivacyFragment();
    } else if (!FeaturesFragment.isFeatureSelectionComplete()) {
      currentFragment = new FeaturesFragment();
    } else if (!LoginFragment.isSignedIn()) {
      currentFragment = LoginFragment.newInstance(false);
    } else if (ProfilesFragment.isProfileSwitchPending) {
      currentFragment = new ProfilesFragment();
    } else if (!ParentalFragment.isCompleted()) {
      currentFragment = new ParentalFragment();
    } else if (!TutorialFragment.isCompleted()) {
      currentFragment = new TutorialFragment();
    } else if (!NotificationFragment.isCompleted()) {
      currentFragment = new NotificationFragment();
    } else if (!FinishFragment.isCompleted()) {
      currentFragment = new FinishFragment();
    } else if (!PermissionFragment.isCompleted()) {
      currentFragment = new PermissionFragment();
    } else {
      SetupFragment.isCompleted();
      // Even after every earlier check passes, the confirmation step comes before the main
      // fragment until it reports ready.
      if (!ConfirmationFragment.isReadyToRegister()) {
        currentFragment = ConfirmationFragment.newInstance();
      } else {
        currentFragment = new MainFragment();
      }
    }
    // replace removes whatever step is in the content container, so only one step shows at a time.
    // The commit is applied asynchronously by the fragment manager.
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
    transaction.replace(R.id.content, currentFragment);
    transaction.commit();
  }

  public static Intent createIntent(Context packageContext) {
    Intent intent = new Intent(packageContext, MainActivity.class);
    // CLEAR_TASK with NEW_TASK starts a fresh task rooted at this activity, so screens that launch
    // it leave nothing underneath.
    intent.setFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  void handleServiceMessage(Message msg) {
    // Only a state-change message with arg1 0 and a non-zero arg2 acts; every other message is
    // ignored. For example, what STATE_CHANGED, arg1 0, arg2 1 clears the stored credentials and
    // then re-runs the step chain against that cleared state.
    if (MessageCodes.STATE_CHANGED == msg.what) {

      if (msg.arg1 == 0) {

        if (msg.arg2 != 0) {
          LoginFragment.clearCredentials();
          proceed();
        }
      }
    }
  }

  @Override
  public void onRequestStarted(ProfileManager manager) {

  }

  @Override
  public void onRequestFailed(ProfileManager manager, Exception e) {

  }

  @Override
  public void onRequestSucceeded(ProfileManager manager, String name) {

  }

  @Override
  public void onRequestProgress(ProfileManager manager, String name, int progress) {

  }

  @Override
  public void onRequestError(ProfileManager manager, String name, ErrorType type) {

  }

  @Override
  public void onResponseReceived(ProfileManager manager, String name, ResponseData response) {

  }

  @Override
  public void onValueReceived(ProfileManager manager, String name, String value) {

  }

  @Override
  public void onListReceived(ProfileManager manager, String name, List list) {

  }

  @Override
  public void onFlagReceived(ProfileManager manager, String name, boolean flag) {

  }

  @Override
  public void onFlagWithMessageReceived(ProfileManager manager, String name, boolean flag, String message) {

  }

  @Override
  public void onStatusChanged(ProfileManager manager, boolean connected,
                              boolean connecting, boolean tcpConnected) {

  }

  @Override
  public void onRequestFinished(ProfileManager manager) {

  }

  @Override
  public void onListUpdated(ProfileManager manager, String name, List list) {

  }

  @Override
  public void onFlagUpdated(ProfileManager manager, String name, boolean flag) {

  }

  @Override
  public void onListCompleted(ProfileManager manager, String name, List list) {
  }

  @Override
  public void onBackPressed() {
    // With no current fragment the back press does nothing at all. Otherwise the fragment may
    // consume it, and the default back behaviour runs only if it does not.
    if (currentFragment != null) {
      if (currentFragment.handleBackPress())
        return;
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setIcon(R.drawable.sygnet);
    }

    // The handler must exist before the registration below, because addHandler receives it.
    handler = new MainHandler(this);
    appState = AppContextRegistry.get();

    // Other AppContext implementations get no listener or handler registration, and
    // connectionService stays null.
    if (appState instanceof AppComponent) {
      connectionService = (AppComponent) appState;
      connectionService.getProfileManager().register(this);
      connectionService.getProfileManager().addHandler(handler);
    }

    if (savedInstanceState == null) {
      // Read only on a fresh start, so the toast is not shown again when the activity is
      // re-created.
      boolean neededToReactivate = getIntent().getBooleanExtra("NEEDED_TO_REACTIVATE", false);
      if (neededToReactivate) {
        Toast.makeText(this, R.string.needed_to_reactivate, Toast.LENGTH_LONG).show();
      }
    }

    // An empty fragment manager means a fresh start, so the chain picks the step. After
    // re-creation, the restored fragment is kept and only captured into currentFragment; the cast
    // requires it to be a BaseFragment.
    if (getSupportFragmentManager().getFragments().size() == 0) {
      proceed();
    } else {
      currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content);
    }

    // appState is used here without a null check, so AppContextRegistry.get must return a context.
    // Background services start only once the app is activated.
    if (appState.isActivated()) {
      AppUtils.startServices(App.getInstance());
    }
  }

  @Override
  protected void onDestroy() {
    // Removing the listener and handler keeps the profile manager from calling back into a
    // destroyed activity.
    super.onDestroy();
    if (connectionService != null) {
      connectionService.getProfileManager().unregister(this);
      connectionService.getProfileManager().removeHandler(handler);
    }
  }
}
