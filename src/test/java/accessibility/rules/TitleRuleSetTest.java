/*
 * Checks that a browser handler driven by a TitleRuleSet still carries out a blocked address's
 * rewrite when the window also has a page title. The rule JSON names the address-bar and title
 * view ids and an update sequence: click the bar, edit it, then click the child matching line_1.
 * Three window snapshots are fed in order to the handler the registry returns for the Chrome
 * package.
 */
package accessibility.rules;

import static com.braletec.mobile.services.GuardTest.node;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import accessibility.guard.BrowserHandler;
import accessibility.guard.HandlerRegistry;

@RunWith(RobolectricTestRunner.class)
public class TitleRuleSetTest {
    @Test
    public void aBlockedAddressIsReplacedAndReportedWhenThePageAlsoHasATitle() throws Exception {
        TitleRuleSet rules = new TitleRuleSet(new JSONObject("{\"url\": [\"url_bar\"], \"title\": [\"tab_title\"],"
                + " \"update\": [{\"click\": \"url_bar\", \"edit\": \"url_bar\", \"children\": [{\"match\": \"line_1\", \"target\": \"\"}]}]}"));
        String pkg = "com.android.chrome";
        // Both registry callbacks are empty runnables, so only processEvent's return values are
        // observed.
        BrowserHandler chrome = new HandlerRegistry(() -> { }, () -> { }).findHandler(pkg);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        AccessibilityNodeInfo bar = node(pkg, "url_bar", "casino.example/play");
        // First snapshot: the bar holds a blocked address beside a title, and processEvent must
        // not report true yet.
        assertFalse(chrome.processEvent(event, node(pkg, null, null, bar, node(pkg, "tab_title", "Welcome")), rules));
        // Second snapshot: only the bar. Its result is not checked; like GuardTest's rewrite
        // helper, the sequence takes one event per step.
        chrome.processEvent(event, node(pkg, null, null, node(pkg, "url_bar", "casino.example/play")), rules);
        String blockPage = "http://localhost:55878/blocked";
        // Third snapshot: the block page appears in a line_1 child, and this time processEvent
        // must report true.
        assertTrue(chrome.processEvent(event, node(pkg, null, null, node(pkg, "line_1", blockPage)), rules));
    }
}
