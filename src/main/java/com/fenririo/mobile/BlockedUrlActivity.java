/*
 * Shows a full-screen notice with the reason text from the launching intent. If the notice is
 * re-created from saved state, or resumed a second time, it opens the main screen instead. The
 * close button only finishes it.
 */
package com.fenririo.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

public class BlockedUrlActivity extends AppCompatActivity {
  TextView reasonText;

  /**
   * Turns true after the first onResume, so the first display does not count as coming back.
   */
  private boolean resumedOnce = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blocked_url);
    ButterKnife.bind(this);

    String reason = getIntent().getStringExtra("reason");
    // A missing extra shows empty text instead of passing null to setText.
    reason = reason == null ? "" : reason;

    reasonText.setText(reason);

    // A non-null bundle means the system re-created this screen, so it hands off to the main
    // screen rather than showing the notice again.
    if (savedInstanceState != null) {
      startActivity(MainActivity.createIntent(this));
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Coming back to this screen after leaving it opens the main screen.
    if (!isFinishing() && !isDestroyed()) {
      if (resumedOnce) {
        startActivity(MainActivity.createIntent(this));
      }
    }
    resumedOnce = true;
  }

  public static Intent createIntent(Context context, int result, String reason) {
    Intent intent = new Intent(context, BlockedUrlActivity.class);
    intent.putExtra("result", result);
    intent.putExtra("reason", reason);
    // NEW_TASK with CLEAR_TASK makes the notice the only activity in a fresh task. NO_HISTORY
    // drops it from the stack once the user leaves.
    intent.setFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
            Intent.FLAG_ACTIVITY_CLEAR_TASK);
    return intent;
  }

  void closeButtonClick() {
    finish();
  }
}
