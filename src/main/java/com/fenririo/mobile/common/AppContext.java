/*
 * The contract screens use through AppContextRegistry; ProtectionState implements it over
 * preferences. A positive pause of n seconds turns that protection off until n seconds after the
 * call.
 */
package com.fenririo.mobile.common;

/**
 * The app's protection state. Pauses are given in seconds from now; 0 turns that protection on
 * again at once.
 */
public interface AppContext {
    boolean isProtectionEnabled();

    boolean isSelfProtectionEnabled();

    void disableProtectionFor(long seconds);

    void disableSelfProtectionFor(long seconds);

    boolean isRegistered();

    boolean isActivated();

    String getAccountEmail();

    void resetAccount();

    /** A setup step's flag, kept across restarts. */
    boolean getFlag(String key);

    void setFlag(String key, boolean value);
}
