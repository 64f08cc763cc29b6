package net.filter;

import java.util.Locale;

/**
 * An address as a browser shows it: host without scheme, user or port (lower case, null when
 * there is none), path after the host's "/" (or from its "?" or "#"), and the original text.
 */
public class ParsedUrl {
	public final String host;
	public final String path;
	public final String original;

	public ParsedUrl(String url) {
		original = url;
		String rest = url.trim();
		int scheme = rest.indexOf("://");
		if (scheme >= 0) {
			rest = rest.substring(scheme + 3);
		}
		int end = rest.length();
		// Takes the earliest of the three separators, so in "a.b?x/y" the '?' wins and the host is
		// a.b.
		for (char c : new char[] {'/', '?', '#'}) {
			int i = rest.indexOf(c);
			if (i >= 0 && i < end) {
				end = i;
			}
		}
		String hostPart = rest.substring(0, end);
		// Only a leading '/' is dropped: "a.b?q=1" keeps the path "?q=1", while "a.b/x" gives "x".
		path = end < rest.length() && rest.charAt(end) == '/' ? rest.substring(end + 1) : rest.substring(end);
		// With no '@', lastIndexOf gives -1 and +1 keeps the whole part.
		hostPart = hostPart.substring(hostPart.lastIndexOf('@') + 1);
		if (hostPart.indexOf(':') >= 0) {
			hostPart = hostPart.substring(0, hostPart.indexOf(':'));
		}
		// An address with nothing before its first separator gets a null host, which
		// WebsiteFilter.shouldBlock always allows.
		host = hostPart.isEmpty() ? null : hostPart.toLowerCase(Locale.ROOT);
	}
}
