/*
 * Within ProfileManager only onRequestStarted, onRequestError and onRequestFinished are called:
 * started before each connection attempt, then either error followed by finished, or finished when
 * the request ends. Implementations must still provide every method.
 */
package com.fenririo.mobile.core;

import java.util.List;

/** Listens to the account session's requests. */
public interface ServiceCallback {
    void onRequestStarted(ProfileManager manager);

    void onRequestFailed(ProfileManager manager, Exception e);

    void onRequestSucceeded(ProfileManager manager, String name);

    void onRequestProgress(ProfileManager manager, String name, int progress);

    /**
     * name is the request's label, such as "login" or "refresh".
     */
    void onRequestError(ProfileManager manager, String name, ErrorType type);

    void onResponseReceived(ProfileManager manager, String name, ResponseData response);

    void onValueReceived(ProfileManager manager, String name, String value);

    void onListReceived(ProfileManager manager, String name, List list);

    void onFlagReceived(ProfileManager manager, String name, boolean flag);

    void onFlagWithMessageReceived(ProfileManager manager, String name, boolean flag, String message);

    void onStatusChanged(ProfileManager manager, boolean connected, boolean connecting, boolean tcpConnected);

    void onRequestFinished(ProfileManager manager);

    void onListUpdated(ProfileManager manager, String name, List list);

    void onFlagUpdated(ProfileManager manager, String name, boolean flag);

    void onListCompleted(ProfileManager manager, String name, List list);
}
