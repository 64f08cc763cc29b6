package com.fenririo.mobile.core;

/** A server response handed to ServiceCallback.onResponseReceived. */
public class ResponseData {
}
