/*
 * Holds a browser's address bar rules as path matchers built once from JSON and answers lookups
 * against the current window. Each list of rules is tried in order, and the first rule that finds
 * a node wins. The update rules are three parallel lists sharing one index: findMatch returns the
 * index of the first rule whose click node is shown, and findNodeAt and getChildren take that same
 * index to reach its edit box and its match and target pairs.
 */
package accessibility.rules;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.guard.NodePathMatcher;

/**
 * A browser's address bar rules: where its address ("url") and page title ("title") are shown,
 * the lead and trail nodes of browsers that show an address in two events, and the update rules
 * that rewrite the address: the node to click ("click"), the edit box it opens ("edit") and the
 * entries that show the new address ("children": "match", and the "target" to click below it).
 */
public class TitleRuleSet {
	private final List<NodePathMatcher> urlRules;
	private final List<NodePathMatcher> titleRules;
	private final List<NodePathMatcher> leadRules;
	private final List<NodePathMatcher> trailRules;
	/**
	 * clickRules, editRules and children always grow together in the constructor, so an index
	 * valid for one is valid for all three.
	 */
	private final List<NodePathMatcher> clickRules = new ArrayList<>();
	private final List<NodePathMatcher> editRules = new ArrayList<>();
	private final List<ArrayList<NodeTarget>> children = new ArrayList<>();

	TitleRuleSet(JSONObject data) {
		urlRules = matchers(data.optJSONArray("url"));
		titleRules = matchers(data.optJSONArray("title"));
		leadRules = matchers(data.optJSONArray("lead"));
		trailRules = matchers(data.optJSONArray("trail"));
		JSONArray updates = data.optJSONArray("update");
		// A missing "update" array leaves all three lists empty, so hasUpdateRules returns false.
		for (int i = 0; updates != null && i < updates.length(); i++) {
			JSONObject update = updates.optJSONObject(i);
			// A missing "click" or "edit" string becomes an empty path, which finds the start node
			// itself.
			clickRules.add(new NodePathMatcher(update.optString("click")));
			editRules.add(new NodePathMatcher(update.optString("edit")));
			ArrayList<NodeTarget> targets = new ArrayList<>();
			JSONArray list = update.optJSONArray("children");
			for (int j = 0; list != null && j < list.length(); j++) {
				JSONObject child = list.optJSONObject(j);
				targets.add(new NodeTarget(new NodePathMatcher(child.optString("match")),
						new NodePathMatcher(child.optString("target"))));
			}
			children.add(targets);
		}
	}

	/**
	 * A missing array yields an empty list, so first never finds a node of that kind.
	 */
	private static List<NodePathMatcher> matchers(JSONArray paths) {
		List<NodePathMatcher> list = new ArrayList<>();
		for (int i = 0; paths != null && i < paths.length(); i++) {
			list.add(new NodePathMatcher(paths.optString(i)));
		}
		return list;
	}

	/**
	 * Empty when there is no root or package name; the path steps then look for ids of the form
	 * ":id/NAME".
	 */
	private static String packageOf(AccessibilityNodeInfo root) {
		return root != null && root.getPackageName() != null ? root.getPackageName().toString() : "";
	}

	/**
	 * Starts from the window root when there is one, otherwise from the event source, and keeps
	 * only the first node of the last path step.
	 */
	private static AccessibilityNodeInfo find(NodePathMatcher rule, AccessibilityEvent event,
			AccessibilityNodeInfo root, String packageName) {
		// The package is passed in rather than read from the start node, so findNodeByText can
		// resolve ids in a package other than the tree's.
		List<AccessibilityNodeInfo> nodes = rule.findNodes(rule.resolveSourceNode(event, root), packageName);
		return nodes.isEmpty() ? null : nodes.get(0);
	}

	private static AccessibilityNodeInfo first(List<NodePathMatcher> rules, AccessibilityEvent event,
			AccessibilityNodeInfo root, String packageName) {
		for (NodePathMatcher rule : rules) {
			AccessibilityNodeInfo node = find(rule, event, root, packageName);
			if (node != null) {
				return node;
			}
		}
		return null;
	}

	/** The node that shows the address, its view ids resolved in the package packageName. */
	public AccessibilityNodeInfo findNodeByText(AccessibilityEvent event, AccessibilityNodeInfo root, String packageName) {
		// Unlike the other lookups, the caller picks the package used in view ids here.
		return first(urlRules, event, root, packageName);
	}

	public boolean hasLeadRules() {
		return !leadRules.isEmpty();
	}

	public AccessibilityNodeInfo findLeadNode(AccessibilityEvent event, AccessibilityNodeInfo root) {
		return first(leadRules, event, root, packageOf(root));
	}

	public AccessibilityNodeInfo findTrailNode(AccessibilityEvent event, AccessibilityNodeInfo root) {
		return first(trailRules, event, root, packageOf(root));
	}

	public boolean hasUpdateRules() {
		return !clickRules.isEmpty();
	}

	/** The first update rule whose node to click is shown, with that rule's index. */
	public NodeMatch findMatch(AccessibilityEvent event, AccessibilityNodeInfo root) {
		for (int i = 0; i < clickRules.size(); i++) {
			// Rules are tried in order, so an earlier rule wins when several click nodes are
			// shown: with rules [a, b] and only b's node shown, the result has index 1.
			AccessibilityNodeInfo node = find(clickRules.get(i), event, root, packageOf(root));
			if (node != null) {
				return new NodeMatch(i, node);
			}
		}
		return null;
	}

	public String getTitle(AccessibilityEvent event, AccessibilityNodeInfo root) {
		// Null when no title rule finds a node or the node found has no text.
		return NodePathMatcher.textOrDefault(first(titleRules, event, root, packageOf(root)), null);
	}

	/** The edit box of update rule index. */
	public AccessibilityNodeInfo findNodeAt(AccessibilityEvent event, AccessibilityNodeInfo root, int index) {
		// An index from findMatch is always in range; any other index returns null instead of
		// throwing.
		if (index < 0 || index >= editRules.size()) {
			return null;
		}
		return find(editRules.get(index), event, root, packageOf(root));
	}

	public ArrayList<NodeTarget> getChildren(int index) {
		// Out of range yields a fresh empty list; in range returns the stored list itself, so
		// changes made by the caller alter the rules.
		return index >= 0 && index < children.size() ? children.get(index) : new ArrayList<>();
	}
}
