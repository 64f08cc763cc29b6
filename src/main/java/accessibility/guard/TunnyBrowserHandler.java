package accessibility.guard;

import accessibility.rules.RuleRegistry;
import accessibility.rules.RuleSet;
import accessibility.rules.TitleRuleSet;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class TunnyBrowserHandler extends BrowserHandler {

	TunnyBrowserHandler(Runnable blockAction, Runnable fallbackAction) {
		super(blockAction, fallbackAction);
	}

	@Override
	public boolean matchesPackage(String packageName) {
		return packageName.equals("mobi.mgeek.TunnyBrowser");
	}
	
	@Override
	public boolean onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
		// Uses the "dol" rule set. With no rules or no title rules, events from this browser are
		// never reported blocked.
		RuleSet rules = RuleRegistry.getInstance().getRules("dol");
		TitleRuleSet titleRules = rules != null ? rules.titleRules : null;
		if (titleRules == null) {
			return false;
		}
		
		return processEvent(event, nodeInfo, titleRules);
	}
	
}
