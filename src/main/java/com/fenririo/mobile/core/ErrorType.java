/*
 * Why an account-server request failed; ProfileManager reports NO_CONNECTION.
 */
package com.fenririo.mobile.core;

public enum ErrorType {
    NO_CONNECTION
}
