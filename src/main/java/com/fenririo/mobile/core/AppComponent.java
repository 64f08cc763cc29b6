/*
 * Implemented by ProtectionState so screens can reach the one ProfileManager.
 */
package com.fenririo.mobile.core;

/** Gives access to the account session. */
public interface AppComponent {
    ProfileManager getProfileManager();
}
