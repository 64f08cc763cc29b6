package com.fenririo.mobile;

public class JSWrapper {
  private JsCallback callback;

  public JSWrapper(JsCallback callback) {
    this.callback = callback;
  }

  @android.webkit.JavascriptInterface
  public void close() {
    try {
      callback.onClose();
    } catch (Throwable ignored) { }
  }

  @android.webkit.JavascriptInterface
  public void success() {
    try {
      callback.onSuccess();
    } catch (Throwable ignored) { }
  }
}
