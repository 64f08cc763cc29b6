/*
 * Pairs two path matchers for one update entry; TitleRuleSet builds one for each "children" entry
 * of an update rule.
 */
package accessibility.rules;

import app.guard.NodePathMatcher;

/** The nodes that show the new address (matcher), and the node to click below each (target). */
public class NodeTarget {
	public final NodePathMatcher matcher;
	public final NodePathMatcher target;

	NodeTarget(NodePathMatcher matcher, NodePathMatcher target) {
		this.matcher = matcher;
		this.target = target;
	}
}
