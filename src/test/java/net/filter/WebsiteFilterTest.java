/*
 * Checks ParsedUrl and the shared filter against fixed examples. A host comes out lowercased,
 * without scheme, user or port; the path keeps the query or fragment but not the leading slash;
 * the original text is kept as given. The filter returns bit flags: the asserted values give
 * Gambling as 1 and Adult as 2, so 3 means both, and getReason names each set bit.
 */
package net.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebsiteFilterTest {
    @Test
    public void urlsSplitIntoHostAndPath() {
        ParsedUrl url = new ParsedUrl("https://user@WWW.Google.com:443/search?q=x");
        assertEquals("www.google.com", url.host);
        assertEquals("search?q=x", url.path);
        assertEquals("https://user@WWW.Google.com:443/search?q=x", url.original);
        assertEquals("#q=x", new ParsedUrl("www.google.com#q=x").path);
        assertEquals("", new ParsedUrl("casino.example").path);
        assertNull(new ParsedUrl("").host);
    }

    @Test
    public void categoriesBlockTheirHostsSubdomainsAndWordsButNotTheBlockPage() {
        WebsiteFilter filter = FilterSingleton.getInstance();
        // A subdomain of a listed host matches, but a host that only ends with the same letters
        // doesn't, and the local block page isn't blocked.
        assertEquals(1, filter.shouldBlock(new ParsedUrl("m.casino.example/x")));
        assertEquals(0, filter.shouldBlock(new ParsedUrl("notcasino.example")));
        assertEquals(0, filter.shouldBlock(new ParsedUrl("http://localhost:55878/blocked")));
        assertEquals(3, filter.getBlockFlags("Poker and XXX"));
        assertEquals(0, filter.getBlockFlags(null));
        // checkContent looks at both title and text; here only the second holds a listed word.
        assertEquals(2, filter.checkContent("Cute cats", "xxx channel"));
        assertEquals("Gambling, Adult", filter.getReason(3));

        assertEquals(1, filter.checkContent("Poker for beginners", ""));
        // allowContent exempts exactly this title and text, after which the same check gives 0.
        filter.allowContent("Poker for beginners", "");
        assertEquals(0, filter.checkContent("Poker for beginners", ""));
    }
}
