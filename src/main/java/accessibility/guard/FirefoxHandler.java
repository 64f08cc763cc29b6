package accessibility.guard;

import accessibility.rules.RuleRegistry;
import accessibility.rules.RuleSet;
import accessibility.rules.TitleRuleSet;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class FirefoxHandler extends BrowserHandler {

	FirefoxHandler(Runnable blockAction, Runnable fallbackAction) {
		super(blockAction, fallbackAction);
	}

	@Override
	public boolean matchesPackage(String packageName) {
		return packageName.equals("org.mozilla.firefox");
	}
	
	@Override
	public boolean onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
		RuleSet rules = RuleRegistry.getInstance().getRules("ff");
		TitleRuleSet titleRules = rules != null ? rules.titleRules : null;
		if (titleRules == null) {
			return false;
		}
		
		boolean ret = processEvent(event, nodeInfo, titleRules); 
		// Unlike the other browsers, a block also runs the fallback action, after any block action
		// processEvent already ran.
		if (ret) {
			runFallback();
		}
		
		return ret;
	}
}
