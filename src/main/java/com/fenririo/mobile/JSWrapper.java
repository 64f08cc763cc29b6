/*
 * Lets page JavaScript report login failure (close) or success to a callback. Anything the
 * callback throws is caught and dropped.
 */
package com.fenririo.mobile;

public class JSWrapper {
  private JsCallback callback;

  public JSWrapper(JsCallback callback) {
    this.callback = callback;
  }

  @android.webkit.JavascriptInterface
  public void close() {
    try {
      callback.onLoginFailure();
    } catch (Throwable ignored) { }
  }

  @android.webkit.JavascriptInterface
  public void success() {
    try {
      callback.onLoginSuccess();
    } catch (Throwable ignored) { }
  }
}
