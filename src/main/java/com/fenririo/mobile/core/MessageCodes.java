/*
 * The what codes and reason strings ProfileManager puts into its Messages; receivers compare
 * against these constants, so sender and handlers must use the same values.
 */
package com.fenririo.mobile.core;

/** What the account session's Messages carry in what, and the server's failure reasons in obj. */
public final class MessageCodes {
    /** arg1 0 and arg2 1: the account was lost. */
    public static final int STATE_CHANGED = 1;
    /** arg1 1 = signed in, 0 = refused, obj = the reason. */
    public static final int LOGIN_RESULT = 2;
    /** arg1 1 = the password matches, 0 = it does not. */
    public static final int CHECK_CREDENTIALS_RESULT = 3;
    /** The account's profiles are loaded; arg1 is its profile limit. */
    public static final int PROFILES = 33;

    /**
     * Matched against the obj of a refused LOGIN_RESULT, which the server's answer supplies.
     */
    public static final String REASON_MAX_DEVICES = "max_devices";
    public static final String REASON_ACCOUNT_PLAN = "account_plan";

    private MessageCodes() {
    }
}
