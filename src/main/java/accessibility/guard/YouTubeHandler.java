package accessibility.guard;

import accessibility.rules.RuleArgs;
import accessibility.rules.RuleRegistry;
import accessibility.rules.RuleSet;
import accessibility.rules.SearchRules;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class YouTubeHandler extends BrowserHandler {

	/**
	 * Null becomes "". Longer text is cut to length characters, so 200 characters with 127 keep
	 * the first 127.
	 */
	private String truncate(String inputString, int length) {
		if (inputString == null) {
			return "";
		}
		
		if (inputString.length() > length) {
			return inputString.substring(0, length);
		}
		
		return inputString;
	}
	
	@Override
	public boolean matchesPackage(String packageName) {
		return packageName.equals("com.google.android.youtube");
	}
	
	@Override
	public boolean onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
		RuleSet rules = RuleRegistry.getInstance().getRules("yt");
		SearchRules search = rules != null ? rules.textRules : null;
		if (search == null) {
			return false;
		}
		
		// Order matters. Shown content is checked first, then search results are recorded as
		// allowed, and list items are checked last. Only the content check can report a block.
		RuleArgs args = search.findContent(event, nodeInfo);
		if (args != null && args.text != null) {
			// We found some text, make sure its OK to view
			return !applyFilter(args.text, args.label, args.strict);
		}

		args = search.findSearchResults(event, nodeInfo);
		if (args != null && args.text != null) {
			// Record the found text as allowed
			recordAllowed(args.text, args.label, args.strict);
			return false;
		}
		
		args = search.findListItem(event, nodeInfo);
		if (args != null) {
			// Check if we have found an item
			String text = truncate(args.text, 127);
			String label = truncate(args.label, 127);
			if (args.index >= 0 && checkCategory(text, label) != 0) {
				// Blocks that single list item; the event itself is still reported as not blocked.
				search.blockItem(event, nodeInfo, args.index);
			}
		}
		
		return false;
	}

	public YouTubeHandler(Runnable blockAction, Runnable fallbackAction) {
		super(blockAction, fallbackAction);
	}

	@Override
	public void setPackageName(String packageName) {
		super.setPackageName(packageName);
	}
}
