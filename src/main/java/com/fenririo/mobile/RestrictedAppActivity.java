/*
 * Covers a blocked app with a notice showing the reason text that AppUtils gives for the block
 * code in the intent. Leaving the screen sends the user to the home screen. The exception is after
 * unblock, which clears exitOnPause and opens the main screen. Re-creation from saved state and
 * any resume after the first both take that unblock path.
 */
package com.fenririo.mobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fenririo.mobile.common.AppUtils;

public class RestrictedAppActivity extends AppCompatActivity {

  /**
   * Extra key shared by createIntent, which writes the block code, and onCreate, which reads it.
   */
  private static String blockReasonKey = "BLOCK_REASON";

  TextView mReasonText;

  private boolean resumedOnce = false;
  /**
   * Starts true so any pause ends on the home screen. Only unblock turns it off.
   */
  private boolean exitOnPause = true;

  @Override
  public void onPause() {
    super.onPause();
    // Leaving the screen goes to the home screen unless the app is being unblocked.
    if (exitOnPause) {
      Intent startMain = new Intent(Intent.ACTION_MAIN);
      startMain.addCategory(Intent.CATEGORY_HOME);
      startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(startMain);
    } else {
      // After unblock, the pause finishes this notice instead of pushing the home screen.
      if (!isFinishing() && !isDestroyed()) {
        finish();
      }
    }
  }

  public static Intent createIntent(Context context, int blockReason) {
    Intent intent = new Intent(context, RestrictedAppActivity.class);
    intent.setFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY |
            Intent.FLAG_ACTIVITY_NEW_TASK |
            Intent.FLAG_ACTIVITY_CLEAR_TOP |
            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
            Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra(blockReasonKey, blockReason);
    return intent;
  }


  private void unblock() {
    exitOnPause = false;
    startActivity(MainActivity.createIntent(this));
  }


  void unblockButtonClick() {
    unblock();
    finish();
  }


  void closeButtonClick() {
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_restricted_app);
    ButterKnife.bind(this);
    if (getIntent() != null) {
      // A missing extra reads as 0, which is still passed to getBlockReason.
      int reason = getIntent().getIntExtra(blockReasonKey, 0);
      mReasonText.setText(AppUtils.getBlockReason(this, reason));
    }
    // A re-created notice unblocks and finishes, the same way a second resume leads to unblock.
    if (savedInstanceState != null) {
      unblock();
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!isFinishing() && !isDestroyed()) {
      if (resumedOnce) {
        unblock();
      }
    }
    resumedOnce = true;
  }
}
