/*
 * Builds only the parts whose key is present, so titleRules is null without "url" and textRules is
 * null without "content"; callers must check both.
 */
package accessibility.rules;

import org.json.JSONObject;

/** One app's rules: the address bar rules of a browser, or the search rules of a video app. */
public class RuleSet {
	public final TitleRuleSet titleRules;
	public final SearchRules textRules;

	RuleSet(JSONObject data) {
		titleRules = data.has("url") ? new TitleRuleSet(data) : null;
		textRules = data.has("content") ? new SearchRules(data) : null;
	}
}
