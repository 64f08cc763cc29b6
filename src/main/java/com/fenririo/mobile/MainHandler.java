/*
 * Bound to the main looper, so messages the account session sends from any thread reach
 * MainActivity.handleServiceMessage on the UI thread, where views may be touched.
 */
package com.fenririo.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the account session's messages to MainActivity on the main thread. */
class MainHandler extends Handler {
  private final MainActivity activity;

  MainHandler(MainActivity activity) {
    super(Looper.getMainLooper());
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    activity.handleServiceMessage(msg);
  }
}
