package com.fenririo.mobile.core;

/** Gives access to the account session, both as the profile manager and as the dispatcher. */
public interface AppComponent {
    ProfileManager getProfileManager();

    ProfileManager getDispatcher();
}
