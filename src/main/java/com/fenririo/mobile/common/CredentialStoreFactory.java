/*
 * Builds an AccountManager over the private "credentials" preferences; App.onCreate must have run
 * first.
 */
package com.fenririo.mobile.common;

import android.content.Context;

import com.fenririo.mobile.App;

public class CredentialStoreFactory {
    public AccountManager create() {
        return new AccountManager(App.getContext().getSharedPreferences("credentials", Context.MODE_PRIVATE));
    }
}
