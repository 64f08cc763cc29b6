/*
 * Implemented by the object PolicyProvider returns; the guard service checks isProtectionEnabled
 * on every accessibility event before doing any work.
 */
package app.guard;

import java.util.Set;

/**
 * The blocking policy: whether protection and self-protection are on, their pauses in seconds
 * from now (0 turns them on again), and the stored policy values.
 */
public interface BlockPolicy {
	boolean isProtectionEnabled();

	boolean isSelfProtectionEnabled();

	void disableProtectionFor(long seconds);

	void disableSelfProtectionFor(long seconds);

	String getString(String key, String defaultValue);

	/** Null when nothing is stored under the key. */
	Set<String> getStringSet(String key);
}
