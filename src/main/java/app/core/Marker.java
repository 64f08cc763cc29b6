/*
 * An immutable label holder; the no-argument form uses an empty label, and toString returns the
 * label so list adapters display it.
 */
package app.core;

/** A child profile of the account; lists show its label. */
public class Marker {
	private final String label;

	public Marker() {
		this("");
	}

	public Marker(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
