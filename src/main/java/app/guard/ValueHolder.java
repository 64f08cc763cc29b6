package app.guard;

/** Mutable holder for a single object reference. */

public class ValueHolder {
	/**
	 * Public and unsynchronized, so cross-thread use needs outside locking.
	 */
	public Object value;


	public ValueHolder(Object init) {
		value = init;
	}
}
