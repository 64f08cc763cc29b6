/*
 * Asks for the password through a sign-in fragment before running a protected action whose integer
 * code comes in the launching intent. When proceed is called, the code picks the action. Code 1
 * returns RESULT_OK to the caller. The other codes open a timed self-protection window and then
 * open device admin settings, remove the admin, start uninstalling the app, open user settings or
 * open the main screen.
 */
package com.fenririo.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.fenririo.mobile.b.ServiceListener;
import com.fenririo.mobile.common.AppContext;
import com.fenririo.mobile.common.AppContextRegistry;
import app.guard.DeviceAdminHelper;
import com.fenririo.mobile.fragments.LoginFragment;

public class PasswordToProceedActivity extends AppCompatActivity implements ServiceListener {
  private static String TAG = PasswordToProceedActivity.class.getSimpleName();

  public static String actionExtra = "ACTION";

  /**
   * The length of the window passed to AppContext.disableSelfProtectionFor on every protected
   * action.
   */
  private static long selfProtectionTimeout = 60L;

  private AppContext appState;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password_to_proceed);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setIcon(R.drawable.sygnet);
    }

    appState = AppContextRegistry.get();

    // A re-created screen keeps its restored sign-in form, so the password is still asked for.
    if (getSupportFragmentManager().getFragments().size() == 0) {
      LoginFragment loginFragment = LoginFragment.newInstance(true);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
      transaction.replace(R.id.content, loginFragment);
      transaction.commit();
    }
  }

  /**
   * The code is stored as an int extra. proceed reads it back through getSerializableExtra, which
   * yields the boxed Integer.
   */
  public static Intent createIntent(Context context, int action) {
    Intent intent = new Intent(context, PasswordToProceedActivity.class);
    intent.putExtra(actionExtra, action);
    return intent;
  }

  @Override
  public void proceed() {
    // -1 stays when the extra is absent or the read fails. For example, a missing extra gives
    // null, unboxing it throws, the catch absorbs that, and the default branch does nothing.
    int action = -1;
    try {
      action = (int) getIntent().getSerializableExtra(actionExtra);
    } catch (Exception ignored) { }

    switch (action) {
      case 1:
        // Hands back the launching intent, action extra included, so a caller that started this
        // for a result can see which action was approved.
        setResult(RESULT_OK, getIntent());
        finish();
        break;
      case 2:
        // Each action that leaves the app first opens the timed self-protection window and shows
        // the toast, then starts the system screen.
        disableSelfProtection();
        DeviceAdminHelper.showAdminSettings(this);
        break;
      case 3:
        disableSelfProtection();
        DeviceAdminHelper.removeAdmin(this);
        break;
      case 4:
        disableSelfProtection();
        // The package name is a literal here, so it has to be kept in step with the app's own
        // package.
        DeviceAdminHelper.uninstallApp(this, "com.fenririo.mobile");
        break;
      case 5:
        disableSelfProtection();
        Intent intent = new Intent(Settings.ACTION_USER_SETTINGS);
        startActivity(intent);
        break;
      case 9:
        disableSelfProtection();
        // falls through to open the main screen
      case 6:
        // Code 9 reaches this line after disabling self-protection, while code 6 opens the main
        // screen without touching it.
        openMainActivity();
        break;
      default:
        break;
    }
  }

  private void openMainActivity() {
    startActivity(MainActivity.createIntent(this));
  }

  private void disableSelfProtection() {
    appState.disableSelfProtectionFor(selfProtectionTimeout);
    Toast.makeText(this, R.string.self_protection_disabled, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
