/*
 * Binds LoginFragment's views. The email field, password field and web view are assigned directly.
 * The sign-in button, cancel button and forgot-password text each get a field plus a
 * click-listener class that receives both this binding and the fragment. Every lookup is required,
 * so a layout missing any of these ids fails when bound.
 */
package com.fenririo.mobile.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenririo.mobile.R;

public class LoginFragment_ViewBinding implements Unbinder {
    public LoginFragment_ViewBinding(final LoginFragment target, View view) {
        target.mEmailEditText = Utils.findRequiredViewAsType(view, R.id.emailEditText, "field 'mEmailEditText'", EditText.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(view, R.id.passwordEditText, "field 'mPasswordEditText'", EditText.class);
        View signInView = Utils.findRequiredView(view, R.id.signInButton, "field 'mSignInButton' and method 'signInButtonClick'");
        target.mSignInButton = Utils.castView(signInView, R.id.signInButton, "field 'mSignInButton'", Button.class);
        // The sign-in listener is a separate class given the binding and the target; the same
        // pattern repeats for cancel and forgot-password.
        signInView.setOnClickListener(new SignInClickListener(this, target));
        View cancelView = Utils.findRequiredView(view, R.id.cancelSignInButton, "field 'mCancelSignInButton' and method 'cancelSignInButtonClick'");
        target.mCancelSignInButton = Utils.castView(cancelView, R.id.cancelSignInButton, "field 'mCancelSignInButton'", Button.class);
        cancelView.setOnClickListener(new CancelSignInClickListener(this, target));
        View forgotView = Utils.findRequiredView(view, R.id.forgotPasswordText, "field 'forgotPasswordText' and method 'forgotPasswordTextClick'");
        target.forgotPasswordText = Utils.castView(forgotView, R.id.forgotPasswordText, "field 'forgotPasswordText'", TextView.class);
        forgotView.setOnClickListener(new ForgotPasswordClickListener(this, target));
        // The web view is only stored here. LoginFragment sets its client and script interface
        // itself when the recovery page opens.
        target.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
    }

    /**
     * Does nothing, so the listeners and fields stay set after unbinding.
     */
    @Override
    public void unbind() {
    }
}
