/*
 * Loads categories from a "categories" array of objects with name, flag, hosts and words, and
 * lowercases every host and word. shouldBlock matches a parsed host against each category's hosts,
 * including parent domains. getBlockFlags adds substring word matches on the lowercased text.
 * checkContent combines text and label unless the exact text was earlier passed to allowContent.
 * getReason turns a flag mask back into category names.
 */
package net.filter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Decides what is blocked. Each category has a flag bit, the hosts it blocks (with their
 * subdomains) and the words that mark its content. A result is the OR of the flags of the
 * categories that match; 0 means allowed. The block page itself is never blocked.
 */
public class WebsiteFilter {
	/**
	 * Only paths on this host that begin with "blocked" are exempt; other localhost paths are
	 * still checked.
	 */
	private static final String BLOCK_PAGE_HOST = "localhost";

	private final List<Category> categories = new ArrayList<>();
	/**
	 * Holds raw text as given, not lowercased, so allowing "Cats" does not allow "cats". The
	 * synchronized wrapper makes each add and contains call atomic.
	 */
	private final Set<String> allowed = Collections.synchronizedSet(new HashSet<>());

	private static final class Category {
		final String name;
		final int flag;
		final Set<String> hosts = new HashSet<>();
		final List<String> words = new ArrayList<>();

		Category(JSONObject data) {
			name = data.optString("name");
			// optInt gives 0 when the flag is missing, and a category with flag 0 never changes a
			// result.
			flag = data.optInt("flag");
			JSONArray list = data.optJSONArray("hosts");
			for (int i = 0; list != null && i < list.length(); i++) {
				hosts.add(list.optString(i).toLowerCase(Locale.ROOT));
			}
			list = data.optJSONArray("words");
			for (int i = 0; list != null && i < list.length(); i++) {
				words.add(list.optString(i).toLowerCase(Locale.ROOT));
			}
		}

		boolean hasHost(String host) {
			// Tries the host, then each suffix after a dot: for a.b.c it checks a.b.c, then b.c,
			// then c, and stops at the first hit.
			for (String h = host; h != null; h = h.indexOf('.') >= 0 ? h.substring(h.indexOf('.') + 1) : null) {
				if (hosts.contains(h)) {
					return true;
				}
			}
			return false;
		}
	}

	WebsiteFilter(JSONObject data) {
		JSONArray list = data.optJSONArray("categories");
		for (int i = 0; list != null && i < list.length(); i++) {
			categories.add(new Category(list.optJSONObject(i)));
		}
	}

	public int shouldBlock(ParsedUrl url) {
		// A null host leaves nothing to match. The exemption needs both the host and the path, and
		// ParsedUrl has already dropped the port and the leading slash, so the block page address
		// qualifies.
		if (url.host == null || (url.host.equals(BLOCK_PAGE_HOST) && url.path.startsWith("blocked"))) {
			return 0;
		}
		int flags = 0;
		for (Category category : categories) {
			if (category.hasHost(url.host)) {
				// OR keeps every matching category: categories with flags 1 and 4 that both match
				// give 5.
				flags |= category.flag;
			}
		}
		return flags;
	}

	/** The flags of the text's words, and of its host when the text is an address. */
	public int getBlockFlags(String text) {
		if (text == null || text.trim().isEmpty()) {
			return 0;
		}
		String lower = text.toLowerCase(Locale.ROOT);
		// Every text is also parsed as an address; text without a scheme is read as a host up to
		// its first separator, so a listed host typed with a path still matches.
		int flags = shouldBlock(new ParsedUrl(lower));
		for (Category category : categories) {
			for (String word : category.words) {
				// Substring, not whole word: a word "bet" would also match "alphabet". Repeated
				// matches OR the same bit and change nothing.
				if (lower.contains(word)) {
					flags |= category.flag;
				}
			}
		}
		return flags;
	}

	/** 0 for content recorded as allowed, else the flags of the text and its label. */
	public int checkContent(String text, String label) {
		// A null text returns 0 even when the label alone would match, and the allow check
		// compares exact text only.
		if (text == null || allowed.contains(text)) {
			return 0;
		}
		// getBlockFlags returns 0 for a null or blank label, so a missing label adds nothing.
		return getBlockFlags(text) | getBlockFlags(label);
	}

	/**
	 * Later checkContent calls with exactly this text return 0; a null text is ignored.
	 */
	public void allowContent(String text, String label) {
		if (text != null) {
			allowed.add(text);
		}
	}

	/** The names of the categories in flags. */
	public String getReason(int flags) {
		// Names come in the JSON's category order, joined with ", ": with A at flag 1 and B at
		// flag 4, flags 5 give "A, B". Bits that no category uses are ignored.
		StringBuilder sb = new StringBuilder();
		for (Category category : categories) {
			if ((flags & category.flag) != 0) {
				sb.append(sb.length() > 0 ? ", " : "").append(category.name);
			}
		}
		return sb.toString();
	}
}
