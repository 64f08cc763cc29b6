/*
 * Reads a video app's screen through path matchers built once from JSON. findContent and
 * findSearchResults return the text of the current content or search; findListItem walks the
 * list's children and hands out each new item once; blockItem dismisses an item by the index
 * findListItem reported. The seen set is state shared across calls, so repeated events step
 * through a list one item at a time.
 */
package accessibility.rules;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import app.guard.NodePathMatcher;

/**
 * A video app's rules: the content being shown ("content": "text", "label", "strict"), the text
 * of a search ("results": "text"), and the items of its lists ("list": the "list", and the "text"
 * and "label" inside each item).
 */
public class SearchRules {
	/**
	 * Once seen grows past this, it is emptied and items are handed out again from the start.
	 */
	private static final int MAX_SEEN = 500;

	private final NodePathMatcher contentText;
	private final NodePathMatcher contentLabel;
	private final boolean strict;
	private final NodePathMatcher resultsText;
	private final NodePathMatcher list;
	private final NodePathMatcher itemText;
	private final NodePathMatcher itemLabel;
	/** The list items already handed out, so that each event checks the next one. */
	private final Set<String> seen = new HashSet<>();

	SearchRules(JSONObject data) {
		JSONObject content = data.optJSONObject("content");
		JSONObject results = data.optJSONObject("results");
		JSONObject items = data.optJSONObject("list");
		// A missing string becomes an empty path, which matches the start node itself; without
		// "label", contentLabel returns the root's own text.
		contentText = new NodePathMatcher(content.optString("text"));
		contentLabel = new NodePathMatcher(content.optString("label"));
		strict = content.optBoolean("strict");
		// Without "results" or "list" these matchers stay null, and the finders below then return
		// null.
		resultsText = results != null ? new NodePathMatcher(results.optString("text")) : null;
		list = items != null ? new NodePathMatcher(items.optString("list")) : null;
		itemText = items != null ? new NodePathMatcher(items.optString("text")) : null;
		itemLabel = items != null ? new NodePathMatcher(items.optString("label")) : null;
	}

	/**
	 * Null-safe lookup: the text of the first node the path finds under node, or null when the
	 * rule, node, match or text is missing.
	 */
	private static String text(NodePathMatcher rule, AccessibilityNodeInfo node) {
		return rule == null || node == null ? null : NodePathMatcher.textOrDefault(rule.findNode(node), null);
	}

	public RuleArgs findContent(AccessibilityEvent event, AccessibilityNodeInfo root) {
		String text = text(contentText, root);
		// The label may be null; index -1 marks a result outside any list.
		return text == null ? null : new RuleArgs(text, text(contentLabel, root), strict, -1);
	}

	public RuleArgs findSearchResults(AccessibilityEvent event, AccessibilityNodeInfo root) {
		String text = text(resultsText, root);
		// A search result has no label and carries an empty string rather than null.
		return text == null ? null : new RuleArgs(text, "", strict, -1);
	}

	/** The first shown list item not handed out before, with its index in the list. */
	public RuleArgs findListItem(AccessibilityEvent event, AccessibilityNodeInfo root) {
		AccessibilityNodeInfo listNode = list == null || root == null ? null : list.findNode(root);
		if (listNode == null) {
			return null;
		}
		// Checked before the walk adds at most one text, so the set never holds more than MAX_SEEN
		// + 1 texts.
		if (seen.size() > MAX_SEEN) {
			seen.clear();
		}
		for (int i = 0; i < listNode.getChildCount(); i++) {
			AccessibilityNodeInfo item = listNode.getChild(i);
			String text = text(itemText, item);
			// add returns false for a text already handed out, so equal texts count once even at
			// different positions: a list showing A, B, A yields A at 0, then B at 1, then null.
			if (text != null && seen.add(text)) {
				return new RuleArgs(text, text(itemLabel, item), strict, i);
			}
		}
		return null;
	}

	/** Dismisses list item index. */
	public void blockItem(AccessibilityEvent event, AccessibilityNodeInfo root, int index) {
		AccessibilityNodeInfo listNode = list == null || root == null ? null : list.findNode(root);
		// The index comes from an earlier findListItem and the list may have changed since, so it
		// is checked against the current child count, and the dismiss hits whatever item now sits
		// there.
		if (listNode != null && index < listNode.getChildCount() && listNode.getChild(index) != null) {
			listNode.getChild(index).performAction(AccessibilityNodeInfo.ACTION_DISMISS);
		}
	}
}
