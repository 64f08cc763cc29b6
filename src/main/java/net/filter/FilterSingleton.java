/*
 * Builds the website filter lazily on first request from the bundled categories JSON and gives
 * every caller that same instance.
 */
package net.filter;

import accessibility.rules.RuleRegistry;
import com.fenririo.mobile.R;

/** The one website filter, with the categories of res/raw/categories.json. */
public final class FilterSingleton {
	private static WebsiteFilter instance;

	private FilterSingleton() {
	}

	/**
	 * Synchronized, so two first calls at once cannot build two filters.
	 */
	public static synchronized WebsiteFilter getInstance() {
		if (instance == null) {
			instance = new WebsiteFilter(RuleRegistry.readJson(R.raw.categories));
		}
		return instance;
	}
}
