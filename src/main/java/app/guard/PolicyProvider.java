/*
 * Casts whatever AppContextRegistry holds to BlockPolicy, so that object must implement it or
 * callers get a ClassCastException.
 */
package app.guard;

import com.fenririo.mobile.common.AppContextRegistry;

/** Hands out the protection state as the blocking policy. */
public final class PolicyProvider {
	private PolicyProvider() {
	}

	public static BlockPolicy getInstance() {
		return (BlockPolicy) AppContextRegistry.get();
	}
}
