/*
 * The two outcomes the login web view's password page can report back.
 */
package com.fenririo.mobile;

/** What the password page in the login web view reports through JSWrapper. */
public interface JsCallback {
  void onLoginSuccess();

  void onLoginFailure();
}
