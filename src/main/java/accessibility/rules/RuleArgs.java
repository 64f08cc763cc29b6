/*
 * Immutable result of a SearchRules lookup: findContent and findSearchResults always pass index
 * -1, and findListItem passes the child position.
 */
package accessibility.rules;

/** What a search rule found: the text, its label, whether it is checked strictly, and its list index (-1 outside a list). */
public class RuleArgs {
	public final String text;
	public final String label;
	public final boolean strict;
	public final int index;

	RuleArgs(String text, String label, boolean strict, int index) {
		this.text = text;
		this.label = label;
		this.strict = strict;
		this.index = index;
	}
}
