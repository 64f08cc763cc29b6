package accessibility.guard;

import accessibility.rules.RuleRegistry;
import accessibility.rules.RuleSet;
import accessibility.rules.TitleRuleSet;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

public class SamsungBrowserHandler extends BrowserHandler {

	SamsungBrowserHandler(Runnable blockAction, Runnable fallbackAction) {
		super(blockAction, fallbackAction);
	}

	@Override
	public boolean matchesPackage(String packageName) {
		return packageName.equals("com.sec.android.app.sbrowser");
	}
	
	@Override
	public boolean onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo) {
		// Rules come from the "sbr" entry. With no title rules the event passes with no checks.
		RuleSet rules = RuleRegistry.getInstance().getRules("sbr");
		TitleRuleSet titleRules = rules != null ? rules.titleRules : null;
		if (titleRules == null) {
			return false;
		}
		
		return processEvent(event, nodeInfo, titleRules);
	}
	
	@Override
	public void setPackageName(String packageName) {
		super.setPackageName(packageName);
	}
}
