/*
 * The constant names are the preference keys AccountManager reads and writes.
 */
package com.fenririo.mobile.common;

/** The values the credential store keeps: the account, and the hash of its password. */
public enum RegistrationType {
    ACCOUNT,
    SECONDARY
}
