package com.fenririo.mobile.common;

import com.fenririo.mobile.App;

public class CredentialStoreFactory {
    public AccountManager create() {
        return new AccountManager(App.getContext().getSharedPreferences("credentials", 0));
    }
}
