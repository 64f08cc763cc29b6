/*
 * Holds the node an update rule found and that rule's index, which findNodeAt and getChildren take
 * later.
 */
package accessibility.rules;

import android.view.accessibility.AccessibilityNodeInfo;

/** The node an update rule found, and the index of that rule. */
public class NodeMatch {
	public final int index;
	public final AccessibilityNodeInfo node;

	NodeMatch(int index, AccessibilityNodeInfo node) {
		this.index = index;
		this.node = node;
	}
}
