/*
 * Keeps one account and its password hash in the preferences CredentialStoreFactory passes in,
 * keyed by RegistrationType names. Each update draws a new random salt, so storing the same
 * password twice gives different strings; check rebuilds the string from the stored salt and
 * compares whole strings.
 */
package com.fenririo.mobile.common;

import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The local credential store: the account and a salted SHA-256 hash of its password
 * ("salt:hash" in hex), never the password itself.
 */
public class AccountManager {
    private final SharedPreferences prefs;

    AccountManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getValue(RegistrationType type) {
        return prefs.getString(type.name(), null);
    }

    /** Keeps the account and the hash of the password. */
    public void update(String account, String password) {
        byte[] salt = new byte[16];
        // A fresh 16-byte salt per update; its 32-character hex form is both hashed with the
        // password and stored before the colon.
        new SecureRandom().nextBytes(salt);
        String saltHex = hex(salt);
        prefs.edit().putString(RegistrationType.ACCOUNT.name(), account)
                .putString(RegistrationType.SECONDARY.name(), saltHex + ":" + hash(saltHex, password))
                .apply();
    }

    /** 1 when the password matches the stored hash, 0 when it does not or nothing is stored. */
    public int check(String stored, String password) {
        // No colon means the value is not in salt:hash form, so it can never match.
        if (stored == null || password == null || stored.indexOf(':') < 0) {
            return 0;
        }
        // The salt is everything before the first colon; hex digits never contain one, so the
        // split is exact.
        String salt = stored.substring(0, stored.indexOf(':'));
        // MessageDigest.isEqual takes the same time wherever the first differing byte is.
        return MessageDigest.isEqual(stored.getBytes(StandardCharsets.UTF_8),
                (salt + ":" + hash(salt, password)).getBytes(StandardCharsets.UTF_8)) ? 1 : 0;
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return hex(digest.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
