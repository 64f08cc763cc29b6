/*
 * A static holder; get returns null until App.onCreate has called set, so code that may run
 * earlier must check.
 */
package com.fenririo.mobile.common;

/** Holds the one protection state that App creates. */
public final class AppContextRegistry {
    private static AppContext instance;

    private AppContextRegistry() {
    }

    public static AppContext get() {
        return instance;
    }

    public static void set(AppContext context) {
        instance = context;
    }
}
