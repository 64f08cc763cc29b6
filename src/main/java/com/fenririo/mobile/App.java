/*
 * Keeps the running Application in a static field so code without a Context of its own can reach
 * one, and on start installs the shared protection state in AppContextRegistry before any screen
 * reads it.
 */
package com.fenririo.mobile;

import android.app.Application;
import android.content.Context;

import com.fenririo.mobile.common.AppContextRegistry;
import com.fenririo.mobile.common.ProtectionState;

/**
 * The application: creates the one protection state that AppContextRegistry and PolicyProvider
 * hand out.
 */
public class App extends Application {
  private static App instance;

  public static App getInstance() {
    return instance;
  }

  public static Context getContext() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    AppContextRegistry.set(new ProtectionState(this));
  }
}
