package accessibility.guard;

import accessibility.rules.RuleRegistry;
import accessibility.rules.RuleSet;
import accessibility.rules.TitleRuleSet;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class ChromeHandler extends BrowserHandler{

	ChromeHandler(Runnable blockAction, Runnable fallbackAction) {
		super(blockAction, fallbackAction);
	}

	@Override
	public boolean matchesPackage(String packageName) {
		// Stable, beta, dev and canary channels all share the single "chrome" rule set.
		return packageName.equals("com.android.chrome") 
				|| packageName.equals("com.chrome.beta") 
				|| packageName.equals("com.chrome.dev")
				|| packageName.equals("com.chrome.canary");
	}
	
	@Override
	public boolean onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
		// Without Chrome title rules there is no node to inspect, so the event is never reported
		// as blocked.
		RuleSet rules = RuleRegistry.getInstance().getRules("chrome");
		TitleRuleSet titleRules = rules != null ? rules.titleRules : null;
		if (titleRules == null) {
			return false;
		}
		
		return processEvent(event, nodeInfo, titleRules);
	}
}
