package accessibility.guard;

import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import accessibility.rules.NodeMatch;
import accessibility.rules.NodeTarget;
import accessibility.rules.TitleRuleSet;

import app.guard.NodePathMatcher;
import app.guard.PolicyProvider;

import core.ServiceBase;

import net.filter.FilterSingleton;
import net.filter.ParsedUrl;
import net.filter.WebsiteFilter;

public abstract class BrowserHandler extends ServiceBase {

	/**
	 * Written into the address bar in place of a blocked URL. setPackageName sets it as blockedUrl, and
	 * applyFilter and recordAllowed clear it.
	 */
	private static String BLOCKED_URL = String.format(Locale.getDefault(), "http://localhost:%d/blocked", 55878);
	private static final long BLOCK_TIME = 4000;
	private static final long PAUSE_INTERVAL = 600;
	protected int state;
	protected int nodeId;
	private String packageName;
	private long lastActionTime;
	private int resultCode;
	private String blockedUrl;
	private String rewrittenUrl;
	private String pendingSearch;
	private long lastBlockTime;
	private Runnable blockAction;
	private Runnable fallbackAction;
	private WebsiteFilter store;
	
	
	BrowserHandler(Runnable blockAction, Runnable fallbackAction) {
		this.blockAction = blockAction;
		this.fallbackAction = fallbackAction;
		store = FilterSingleton.getInstance();
		// State 1 watches for URL changes, state 2 fills the edit box, and state 3 finds the new
		// URL and clicks its target.
		state = 1;
		nodeId = 0;
	}

	/**
	 * Limits block actions to one per 600 ms. Calls at 1000 and 1500 ms give true then false. Only
	 * a true result updates lastBlockTime, and a clock that moved backwards lets the call through.
	 */
	private boolean allowRedirect() {
		long now = System.currentTimeMillis();
		if (lastBlockTime != 0 && lastBlockTime <= now && now - lastBlockTime <= PAUSE_INTERVAL) {
			return false;
		}
		
		lastBlockTime = now;		
		return true;
	}

	public abstract boolean matchesPackage(String packageName);

	public int getResultCode() {
		return resultCode;
	}

	/**
	 * reference is ignored; only the title is checked.
	 */
	public int checkCategory(String title, String reference) {
		return store.getBlockFlags(title);
	}
	
	public boolean isCurrentPackage(String packageName) {
		return this.packageName != null && this.packageName.equals(packageName);
	}

	public abstract boolean onAccessibilityEvent(AccessibilityEvent event, AccessibilityNodeInfo nodeInfo);
	
	public boolean processEvent(AccessibilityEvent event, AccessibilityNodeInfo windNode, TitleRuleSet titleRules) {
		switch (state) {
		case 1:
			// look for URL changes
			AccessibilityNodeInfo urlNode = titleRules.findNodeByText(event, windNode, packageName);
			String urlText = NodePathMatcher.textOrDefault(urlNode, null);
			if (urlText == null && titleRules.hasLeadRules()) {
				// Lead and trail events come in pairs: the trail text is kept in pendingSearch and
				// used once a lead node appears.
				AccessibilityNodeInfo leadNode = pendingSearch != null ? titleRules.findLeadNode(event, windNode) : null;
				if (leadNode == null) {
					urlNode = titleRules.findTrailNode(event, windNode);
					pendingSearch = NodePathMatcher.textOrDefault(urlNode, null);
					return false; // ignore this lead event
				}

				urlText = pendingSearch;
				// Process the trailing search
				pendingSearch = null;
			}

			// Do not block if there is no URL
			if (urlText == null) {
				resultCode = 0;
				rewrittenUrl = null;
			} else {
				ParsedUrl url = new ParsedUrl(urlText);
				String safeUrl = null;
	
				// Force safesearch for google unless the policy turns it off
				if (!PolicyProvider.getInstance().getString("forceSafeSearch", "1").equals("0")) {
					// Only google hosts get "&safe=active", and only on image queries or
					// search-like paths with "q=" after the first character.
					if (url.host != null && url.path != null
							&& (url.host.startsWith("www.google.") || url.host.startsWith("google."))
							&& !url.path.contains("safe=active")) {
						if (url.path.startsWith("images?")) {
							safeUrl = url.original + "&safe=active";
						} else if ((url.path.startsWith("#") || url.path.startsWith("search?")
								|| url.path.startsWith("s?") || url.path.startsWith("gen?"))
								&& url.path.indexOf("q=") > 0) {
							safeUrl = url.original + "&safe=active";
						}
					}
				}
				rewrittenUrl = safeUrl;
				// 0 means allowed. rewrittenUrl is kept even when the URL is also blocked.
				resultCode = store.shouldBlock(url);
			}
	
			boolean allowUrl = (resultCode == 0);
			
			// A blocked or rewritten URL has to be replaced in the address bar
			if (!allowUrl || rewrittenUrl != null) {
				// Without update rules the address bar cannot be rewritten, so a block is only
				// reported.
				if (!titleRules.hasUpdateRules()) { 
					if (!allowUrl) {
						// these result codes block without running the block action
						if (resultCode != 268435456
								&& resultCode != 536870912
								&& allowRedirect()) {
							blockAction.run();
						}
					}
					
					return !allowUrl;
				}
				
				// Clicks the matched node, then waits in state 2 for the edit box at that index.
				NodeMatch match = titleRules.findMatch(event, windNode);
				if (match == null || match.index < 0) {
					return false;
				}
		
				NodePathMatcher.performClick(match.node);
				state = 2;
				nodeId = match.index;
				lastActionTime = System.currentTimeMillis();
			}
			
			// get the text for the page title as well
			String pageTitle = titleRules.getTitle(event, windNode);
			// Titles of one character or less are skipped. applyFilter overwrites resultCode, so
			// the title is not checked while a blocked or rewritten URL is being filled in.
			if (state == 1 && pageTitle != null && pageTitle.length() > 1 && !applyFilter(pageTitle, "", false)) {
				if (allowRedirect()) {
					blockAction.run();
				}
				
				return true;
			}
			 
			return false;
			
		default:
			// States other than 1 fall back to state 1 after 4000 ms. While lastActionTime is 0
			// there is no timeout. Math.abs covers clock changes in either direction.
			if (lastActionTime != 0 && Math.abs(lastActionTime - System.currentTimeMillis()) > BLOCK_TIME) {
				state = 1;
				return false;
			}
			
		}
		
		// States 2 and 3 run only when the timeout above did not fire.
		if (state == 2) {
			// Fill in the edit box with the text
			AccessibilityNodeInfo editNode = titleRules.findNodeAt(event, windNode, nodeId);
			if (editNode != null) {
				String fillUrl = rewrittenUrl;
				if (fillUrl == null) {
					fillUrl = blockedUrl;
				}

				// A failed set-text is ignored and the handler still moves on to state 3.
				try {
					Bundle args = new Bundle();
					args.putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, fillUrl);
					editNode.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args);
				} catch (Exception e) {
				}
				
				state = 3;
			}
		} else if (state == 3) {
			// Search the child rules for the node showing the new URL
			String checkText = rewrittenUrl != null ? rewrittenUrl : blockedUrl;
			// Only the first child rule is searched; the loop returns after it whether or not a
			// match was found.
			ArrayList<NodeTarget> targets = titleRules.getChildren(nodeId);
			for (NodeTarget targetRule : targets) {
				AccessibilityNodeInfo start = targetRule.matcher.resolveSourceNode(event, windNode);
				List<AccessibilityNodeInfo> mainNodes = targetRule.matcher.findNodes(start);
				for (AccessibilityNodeInfo node : mainNodes) {
					String text = NodePathMatcher.textOrDefault(node, "");
					if (text.equals(checkText)) {
						// Match found, now to find the button
						AccessibilityNodeInfo nodeInfo = targetRule.target.findNode(node);
						if (nodeInfo != null) {
							NodePathMatcher.performClick(nodeInfo);
							state = 1;
							lastActionTime = 0;
							// True only when the filled URL replaced a blocked page, not a mere
							// rewrite.
							if (resultCode != 0) {
								return true;
							}
							return false;
						}
					}
				}
				return false;
			}
		}
		
		return false;
	}
	
	protected void runFallback() {
		fallbackAction.run();
	}

	/**
	 * Resets the state machine for a new package. blockedUrl returns to the block page address.
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
		state = 1;
		nodeId = 0;
		resultCode = 0;
		blockedUrl = BLOCKED_URL;
		lastActionTime = 0;
	}

	/**
	 * strict is not used. Returns true when the content passes, and leaves the result in
	 * resultCode.
	 */
	boolean applyFilter(String text, String label, boolean strict) {
		resultCode = store.checkContent(text, label);
		blockedUrl = null;
		return resultCode == 0;
	}

	boolean recordAllowed(String text, String label, boolean strict) {
		store.allowContent(text, label);
		resultCode = 0;
		blockedUrl = null;
		return true;
	}
}
