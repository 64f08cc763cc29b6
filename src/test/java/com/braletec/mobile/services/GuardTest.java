/*
 * Drives the accessibility service end to end under Robolectric. Each test builds a fake window
 * tree with node, sets it as the active window's root and sends a content-changed event for a
 * package. It then checks the actions performed on nodes and the activities started. A browser
 * rewrite takes three events: the address bar is clicked, the edit box is filled, and the
 * suggestion showing the target is clicked. node is public and static so that TitleRuleSetTest
 * builds its trees the same way.
 */
package com.braletec.mobile.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.fenririo.mobile.BlockedUrlActivity;
import com.fenririo.mobile.R;
import com.fenririo.mobile.RestrictedAppActivity;
import com.fenririo.mobile.common.AppContextRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import accessibility.guard.HandlerRegistry;
import app.guard.BrowserPackageFilter;

@RunWith(RobolectricTestRunner.class)
public class GuardTest {
    /**
     * The app's own block page; WebsiteFilter never blocks it, so a page already rewritten to it
     * is not rewritten again.
     */
    private static final String BLOCK_PAGE = "http://localhost:55878/blocked";
    private final Application app = RuntimeEnvironment.getApplication();
    private SelfProtectionSupportService service;

    @Before
    public void setUp() {
        // Null restores the built-in browser list in the shared filter singleton, undoing what
        // earlier tests set.
        BrowserPackageFilter.getInstance().setBrowserBlocklist(null);
        service = Robolectric.setupService(SelfProtectionSupportService.class);
    }

    public static AccessibilityNodeInfo node(String pkg, String id, String text, AccessibilityNodeInfo... children) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName(pkg);
        // Builds the full package:id/name form from a short name; a null id leaves the node
        // without one.
        node.setViewIdResourceName(id == null ? null : pkg + ":id/" + id);
        node.setText(text);
        for (AccessibilityNodeInfo child : children) {
            // Added through the shadow so that the root's getChild calls return these nodes.
            shadowOf(node).addChild(child);
        }
        return node;
    }

    private void event(String pkg, AccessibilityNodeInfo root) {
        // The root is set before the event is sent, so the service finds this tree when it handles
        // the event.
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setPackageName(pkg);
        service.onAccessibilityEvent(event);
    }

    private Intent started() {
        // Each call takes the next started activity off the queue; null means none has started
        // since the last call.
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean clicked(AccessibilityNodeInfo node) {
        return shadowOf(node).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_CLICK);
    }

    private static String textSet(AccessibilityNodeInfo node) {
        // Reads only the first action recorded with arguments, which in the rewrite flow is the
        // set-text on the edit box.
        return shadowOf(node).getPerformedActionsWithArgs().get(0).second
                .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE).toString();
    }

    /** Drives a browser's address bar through click, fill and the entry's click; returns the text filled in. */
    private String rewrite(String pkg, String bar, String edit, String entry, String url, String expected) {
        AccessibilityNodeInfo urlBar = node(pkg, bar, url);
        // Event one: the bar showing the current URL must be clicked.
        event(pkg, node(pkg, null, null, urlBar));
        assertTrue(clicked(urlBar));
        AccessibilityNodeInfo editBox = node(pkg, edit, url);
        // Event two: the edit box receives the new text, which is returned as filled.
        event(pkg, node(pkg, null, null, editBox));
        String filled = textSet(editBox);
        AccessibilityNodeInfo suggestion = node(pkg, entry, expected);
        // Event three: the suggestion showing the expected text must be clicked to load it.
        event(pkg, node(pkg, null, null, node(pkg, edit, expected), suggestion));
        assertTrue(clicked(suggestion));
        return filled;
    }

    @Test
    public void chromeSearchGetsSafeSearchInTheAddressBar() {
        String url = "www.google.com/search?q=cats";
        // A search with a query gets &safe=active appended, opens no screen, and the beta package
        // is handled like the stable one.
        assertEquals(url + "&safe=active",
                rewrite("com.chrome.beta", "url_bar", "url_bar", "line_1", url, url + "&safe=active"));
        assertNull(started());
    }

    @Test
    public void chromeBlockedSiteGetsTheBlockPageAndTheBlockedScreen() {
        // A blocked host is replaced by the block page, and the blocked screen starts with reason
        // "Gambling" and result 1.
        assertEquals(BLOCK_PAGE, rewrite("com.android.chrome", "url_bar", "url_bar", "line_1",
                "casino.example/play", BLOCK_PAGE));
        Intent blocked = started();
        assertEquals(BlockedUrlActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals("Gambling", blocked.getStringExtra("reason"));
        assertEquals(1, blocked.getIntExtra("result", 0));

        // The started intent is replayed into the real activity, which must show the reason and
        // finish when its close button is tapped.
        BlockedUrlActivity screen = Robolectric.buildActivity(BlockedUrlActivity.class, blocked).setup().get();
        assertEquals("Gambling", ((TextView) screen.findViewById(R.id.reasonText)).getText().toString());
        screen.findViewById(R.id.closeButton).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chromeAllowedSitePasses() {
        AccessibilityNodeInfo urlBar = node("com.android.chrome", "url_bar", "news.example/today");
        event("com.android.chrome", node("com.android.chrome", null, null, urlBar));
        // An allowed host gets no click, so the bar is never touched and no screen starts.
        assertFalse(clicked(urlBar));
        assertNull(started());
    }

    @Test
    public void firefoxBlockAlsoLeavesThePage() {
        // Firefox uses its own view ids for the bar, the edit box and the suggestion title.
        rewrite("org.mozilla.firefox", "mozac_browser_toolbar_url_view", "mozac_browser_toolbar_edit_url_view",
                "mozac_browser_awesomebar_title", "adult.example", BLOCK_PAGE);
        assertEquals(BlockedUrlActivity.class.getName(), started().getComponent().getClassName());
        // On a block, this browser also gets a global back action as its first global action.
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, (int) shadowOf(service).getGlobalActionsPerformed().get(0));
    }

    @Test
    public void samsungBlocksByAddressAndByPageTitle() {
        String pkg = "com.sec.android.app.sbrowser";
        // This package needs no rewrite: the address in its location bar alone opens the blocked
        // screen.
        event(pkg, node(pkg, null, null, node(pkg, "location_bar_edit_text", "bets.example")));
        assertEquals("Gambling", started().getStringExtra("reason"));

        // The app's own window is reported in between, as when the blocked screen shows, before
        // the browser comes back.
        event("com.fenririo.mobile", node("com.fenririo.mobile", null, null));
        // The second window has an allowed address; the title's words alone give reason
        // "Violence".
        event(pkg, node(pkg, null, null, node(pkg, "location_bar_edit_text", "news.example"),
                node(pkg, "tab_title", "Live gore videos")));
        assertEquals("Violence", started().getStringExtra("reason"));
    }

    @Test
    public void dolphinBlocksByAddress() {
        String pkg = "mobi.mgeek.TunnyBrowser";
        // A full address with scheme and www: ParsedUrl strips the scheme, and the host check also
        // tries each parent domain of the www host.
        event(pkg, node(pkg, null, null, node(pkg, "address_bar", "https://www.adult.example/")));
        assertEquals("Adult", started().getStringExtra("reason"));
    }

    @Test
    public void youTubeBlocksABlockedTitleAndABlockedListItemAlone() {
        String pkg = "com.google.android.youtube";
        AccessibilityNodeInfo cats = node(pkg, "item", null, node(pkg, "title", "Cute cats"));
        AccessibilityNodeInfo poker = node(pkg, "item", null, node(pkg, "title", "Poker tricks"));
        AccessibilityNodeInfo list = node(pkg, null, null, node(pkg, "results", null, cats, poker));
        // The same list is sent twice; only the poker item may be dismissed, the cats item gets no
        // action, and no screen opens for list items.
        event(pkg, list);
        event(pkg, list);
        assertTrue(shadowOf(poker).getPerformedActions().contains(AccessibilityNodeInfo.ACTION_DISMISS));
        assertTrue(shadowOf(cats).getPerformedActions().isEmpty());
        assertNull(started());

        // A video title that matches opens the blocked screen instead, with reason "Gambling".
        event(pkg, node(pkg, null, null, node(pkg, "video_title", "Roulette system"), node(pkg, "channel_name", "Tips")));
        assertEquals("Gambling", started().getStringExtra("reason"));
    }

    @Test
    public void anUnguardedBrowserOpensTheRestrictedScreen() {
        // A browser with no address handler is blocked outright because it is on the built-in
        // browser list, and the restricted screen shows the browser reason.
        event("com.opera.browser", node("com.opera.browser", null, null));
        Intent restricted = started();
        assertEquals(RestrictedAppActivity.class.getName(), restricted.getComponent().getClassName());
        RestrictedAppActivity screen = Robolectric.buildActivity(RestrictedAppActivity.class, restricted).setup().get();
        assertEquals(app.getString(R.string.block_reason_browser),
                ((TextView) screen.findViewById(R.id.reasonText)).getText().toString());
    }

    @Test
    public void nothingIsGuardedWhileProtectionIsPaused() {
        // Pausing protection for an hour turns off both the address check and the browser block.
        AppContextRegistry.get().disableProtectionFor(3600);
        event("mobi.mgeek.TunnyBrowser", node("mobi.mgeek.TunnyBrowser", null, null,
                node("mobi.mgeek.TunnyBrowser", "address_bar", "casino.example")));
        event("com.opera.browser", node("com.opera.browser", null, null));
        assertNull(started());
    }

    @Test
    public void safeSearchGoesOnlyOnGoogleSearchesWithAQueryUnlessThePolicyTurnsItOff() {
        HandlerRegistry registry = new HandlerRegistry(() -> { }, () -> { });
        // Each case pairs an address with whether the bar should be clicked. Google paths with a q
        // parameter or a #q= fragment qualify; an address already marked safe, one with no q,
        // maps, and another search engine do not.
        String[][] cases = {
                {"https://www.google.com/images?q=cats", "true"},
                {"google.de/s?hl=de&q=katzen", "true"},
                {"www.google.com/#q=cats", "true"},
                {"www.google.com/search?q=cats&safe=active", "false"},
                {"www.google.com/search?hl=en", "false"},
                {"www.google.com/maps?q=cats", "false"},
                {"www.bing.com/search?q=cats", "false"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], Boolean.parseBoolean(c[1]), clickedFor(registry, c[0]));
        }
        // policy.forceSafeSearch set to "0" in the protection preferences turns the rewrite off.
        RuntimeEnvironment.getApplication().getSharedPreferences("protection", 0).edit()
                .putString("policy.forceSafeSearch", "0").commit();
        assertFalse(clickedFor(registry, "www.google.com/search?q=cats"));
    }

    private static boolean clickedFor(HandlerRegistry registry, String url) {
        AccessibilityNodeInfo urlBar = node("com.android.chrome", "url_bar", url);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        // Calls the handler directly, without the service, so only its click on the bar is
        // observed.
        registry.findHandler("com.android.chrome").onAccessibilityEvent(event, node("com.android.chrome", null, null, urlBar));
        return clicked(urlBar);
    }
}
