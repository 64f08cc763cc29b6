/*
 * Resolves a slash-separated path of view id names over an accessibility tree, one step at a time.
 * findNodes keeps a frontier that starts as just the start node; each step replaces it with every
 * node under any frontier node whose id joins the package, ":id/" and the step name. Results keep
 * tree order, so findNode returns the earliest match. textOrDefault and performClick tolerate null
 * nodes.
 */
package app.guard;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds nodes by a path of view id names separated by "/": each step looks for the descendants
 * (the node itself included) whose view id is "PACKAGE:id/NAME", below the nodes of the step
 * before. The package is the one the tree belongs to. An empty path is the node itself.
 */
public class NodePathMatcher {
	private final String[] steps;

	public NodePathMatcher(String path) {
		// For example "toolbar/url" gives two steps; an empty or null path gives none, so
		// findNodes returns just the start node.
		steps = path == null || path.isEmpty() ? new String[0] : path.split("/");
	}

	public static String textOrDefault(AccessibilityNodeInfo node, String defaultValue) {
		if (node == null || node.getText() == null) {
			return defaultValue;
		}
		return node.getText().toString();
	}

	public static void performClick(AccessibilityNodeInfo node) {
		if (node != null) {
			node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
		}
	}

	/** The node the path starts from: the active window's root, else the event's source. */
	public AccessibilityNodeInfo resolveSourceNode(AccessibilityEvent event, AccessibilityNodeInfo root) {
		// The event is read only when root is null, and must not be null then.
		return root != null ? root : event.getSource();
	}

	public List<AccessibilityNodeInfo> findNodes(AccessibilityNodeInfo start) {
		return findNodes(start, start != null && start.getPackageName() != null ? start.getPackageName().toString() : "");
	}

	public List<AccessibilityNodeInfo> findNodes(AccessibilityNodeInfo start, String packageName) {
		List<AccessibilityNodeInfo> found = new ArrayList<>();
		if (start == null) {
			return found;
		}
		found.add(start);
		for (String step : steps) {
			List<AccessibilityNodeInfo> next = new ArrayList<>();
			for (AccessibilityNodeInfo node : found) {
				// A node can be collected twice when one frontier node lies below another, so the
				// results may hold duplicates.
				collect(node, packageName + ":id/" + step, next);
			}
			// An empty frontier stays empty, so a step with no match ends the search with an empty
			// list.
			found = next;
		}
		return found;
	}

	public AccessibilityNodeInfo findNode(AccessibilityNodeInfo node) {
		List<AccessibilityNodeInfo> found = findNodes(node);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void collect(AccessibilityNodeInfo node, String viewId, List<AccessibilityNodeInfo> out) {
		// The test runs before descending, so a matching node is included and its descendants are
		// still searched.
		if (viewId.equals(node.getViewIdResourceName())) {
			out.add(node);
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			AccessibilityNodeInfo child = node.getChild(i);
			if (child != null) {
				collect(child, viewId, out);
			}
		}
	}
}
