/*
 * Implements the app state on one preferences file, "protection", which ProfileManager shares, so
 * the session's writes to registered, activated and accountEmail are what isRegistered,
 * isActivated and getAccountEmail read. Each pause is an absolute wall-clock deadline in
 * milliseconds; protection counts as on once the clock reaches it. Prefixes keep step flags
 * ("step.") and policy values ("policy.") apart from the other entries.
 */
package com.fenririo.mobile.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import app.core.BlockService;
import com.fenririo.mobile.core.AppComponent;
import com.fenririo.mobile.core.ProfileManager;

/**
 * The protection state, kept in the app's preferences so that a restart keeps it: the protection
 * and self-protection pauses, the account and its session, the setup flags and the policy values
 * stored under "policy.KEY".
 */
public class ProtectionState implements AppContext, AppComponent, BlockService {
    private final SharedPreferences prefs;
    private final ProfileManager session;

    public ProtectionState(Context context) {
        prefs = context.getSharedPreferences("protection", Context.MODE_PRIVATE);
        // The session gets the same preferences, so both objects see each other's writes.
        session = new ProfileManager(prefs);
    }

    private boolean isOn(String pauseKey) {
        // With no stored deadline the default 0 is already past, so protection is on.
        return System.currentTimeMillis() >= prefs.getLong(pauseKey, 0);
    }

    private void pause(String pauseKey, long seconds) {
        // Example: 600 seconds at time T stores T + 600000; 0 or a negative value stores 0, which
        // ends the pause at once.
        long until = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
        prefs.edit().putLong(pauseKey, until).apply();
    }

    @Override
    public boolean isProtectionEnabled() {
        return isOn("protectionPausedUntil");
    }

    @Override
    public boolean isSelfProtectionEnabled() {
        return isOn("selfProtectionPausedUntil");
    }

    @Override
    public void disableProtectionFor(long seconds) {
        pause("protectionPausedUntil", seconds);
    }

    @Override
    public void disableSelfProtectionFor(long seconds) {
        pause("selfProtectionPausedUntil", seconds);
    }

    @Override
    public boolean isRegistered() {
        return prefs.getBoolean("registered", false);
    }

    @Override
    public boolean isActivated() {
        return prefs.getBoolean("activated", false);
    }

    @Override
    public String getAccountEmail() {
        return prefs.getString("accountEmail", null);
    }

    @Override
    public void resetAccount() {
        session.forgetAccount();
    }

    @Override
    public boolean getFlag(String key) {
        return prefs.getBoolean("step." + key, false);
    }

    @Override
    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean("step." + key, value).apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString("policy." + key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key) {
        // Returns null, not an empty set, when the policy key was never written.
        return prefs.getStringSet("policy." + key, null);
    }

    @Override
    public ProfileManager getProfileManager() {
        return session;
    }
}
