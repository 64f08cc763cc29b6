/*
 * Every request takes the same path: connect tells each ServiceCallback it started and, when no
 * server answers, reports NO_CONNECTION and finished; otherwise the request runs, finish is
 * called, and only then send hands the result to the Handlers. Handlers and callbacks sit in
 * copy-on-write lists, so adding or removing one during a send loop is allowed. Stored state lives
 * in the shared preferences; profiles and lastCheck live only in memory.
 */
package com.fenririo.mobile.core;

import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.Marker;
import panel.AccountServer;

/**
 * The account session: signs in to the parental panel's account server, keeps the account's
 * profiles and hands every answer as a Message to its registered Handlers. The account, its
 * session and the device's registration are kept in the protection state's preferences.
 */
public class ProfileManager {
    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    private static final long RECENT_CHECK_MILLIS = 5 * 60 * 1000;

    private final SharedPreferences prefs;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<ServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Replaced whole by refresh and forgetAccount, never edited in place; getProfiles returns this
     * list itself.
     */
    private List<Marker> profiles = new ArrayList<>();
    private Marker currentProfile;
    /**
     * 0 means no successful check yet in this process.
     */
    private long lastCheck;

    public ProfileManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void addHandler(Handler handler) {
        // Null and duplicates are ignored, so each handler gets a message once.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void register(ServiceCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ServiceCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isAuthenticated() {
        return prefs.getBoolean("authenticated", false);
    }

    public boolean hasSession() {
        return prefs.getString("session", null) != null;
    }

    /** Whether this device is registered with a profile and its protection is active. */
    public boolean isProtected() {
        return prefs.getBoolean("activated", false);
    }

    /** Whether the account's password was confirmed in the last five minutes. */
    public boolean isRecentlyChecked() {
        // Example: checked at 1000 ms, now 300999 ms gives 299999 < 300000, true; one millisecond
        // later it is false.
        return lastCheck != 0 && System.currentTimeMillis() - lastCheck < RECENT_CHECK_MILLIS;
    }

    public void setCurrentProfile(Marker profile) {
        currentProfile = profile;
    }

    public List<Marker> getProfiles() {
        return profiles;
    }

    /** Returns false when the server can't be reached; the answer comes as LOGIN_RESULT. */
    public boolean login(String id, String email, String password) {
        AccountServer server = connect("login");
        if (server == null) {
            return false;
        }
        AccountServer.Answer answer = server.login(email, password);
        // A refused login leaves stored state untouched; a success writes email, authenticated
        // flag and the server's session in one apply.
        if (answer.ok) {
            prefs.edit().putString("accountEmail", email).putBoolean("authenticated", true)
                    .putString("session", answer.session).apply();
        }
        // Callbacks hear finished before handlers get the result.
        finish();
        send(MessageCodes.LOGIN_RESULT, answer.ok ? 1 : 0, 0, answer.reason);
        return true;
    }

    /** Returns false when the server can't be reached; the answer comes as CHECK_CREDENTIALS_RESULT. */
    public boolean checkCredentials(String id, String email, String password) {
        AccountServer server = connect("checkCredentials");
        if (server == null) {
            return false;
        }
        boolean ok = server.checkCredentials(email, password);
        if (ok) {
            // Only a matching password restarts the five-minute window; a failed check leaves an
            // earlier window running.
            lastCheck = System.currentTimeMillis();
        }
        finish();
        send(MessageCodes.CHECK_CREDENTIALS_RESULT, ok ? 1 : 0, 0, null);
        return true;
    }

    /**
     * Loads the account's profiles and limit (PROFILES). When the server no longer knows the
     * session, the account is forgotten and STATE_CHANGED tells the handlers.
     */
    public void refresh(String name) {
        AccountServer server = connect("refresh");
        if (server == null) {
            return;
        }
        AccountServer.Answer answer = server.profiles(prefs.getString("session", ""));
        finish();
        // A null answer is taken as the session being gone: the account is forgotten and handlers
        // get STATE_CHANGED with arg1 0 and arg2 1.
        if (answer == null) {
            forgetAccount();
            send(MessageCodes.STATE_CHANGED, 0, 1, null);
            return;
        }
        List<Marker> list = new ArrayList<>();
        for (String label : answer.profiles) {
            list.add(new Marker(label));
        }
        // Swapped in whole, so anyone holding the old list never sees a half-built one.
        profiles = list;
        send(MessageCodes.PROFILES, answer.profileLimit, 0, null);
    }

    public boolean addProfile(String name) {
        AccountServer server = connect("addProfile");
        if (server == null) {
            return false;
        }
        // Handlers are not told; callers act on the returned boolean.
        boolean ok = server.addProfile(prefs.getString("session", ""), name);
        finish();
        return ok;
    }

    /** Registers this device with the profile; the device is then registered and activated. */
    public boolean registerDevice(Marker profile) {
        AccountServer server = connect("registerDevice");
        if (server == null) {
            return false;
        }
        // A null profile fails here without asking the server, though callbacks still hear
        // finished.
        boolean ok = profile != null && server.registerDevice(prefs.getString("session", ""), profile.getLabel());
        if (ok) {
            // Both flags are set together, which is what ConfirmationFragment.isReadyToRegister
            // tests.
            prefs.edit().putBoolean("registered", true).putBoolean("activated", true).apply();
        }
        finish();
        return ok;
    }

    /** Forgets the account and its session; the device's registration stays. */
    public void forgetAccount() {
        prefs.edit().remove("accountEmail").remove("authenticated").remove("session").apply();
        profiles = new ArrayList<>();
    }

    private AccountServer connect(String request) {
        for (ServiceCallback callback : callbacks) {
            callback.onRequestStarted(this);
        }
        AccountServer server = AccountServer.connect();
        // finish has already run here, so callers must return without calling it again.
        if (server == null) {
            for (ServiceCallback callback : callbacks) {
                callback.onRequestError(this, request, ErrorType.NO_CONNECTION);
            }
            finish();
        }
        return server;
    }

    private void finish() {
        for (ServiceCallback callback : callbacks) {
            callback.onRequestFinished(this);
        }
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        for (Handler handler : handlers) {
            // Each handler gets its own Message, since one Message can be sent only once.
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }
}
