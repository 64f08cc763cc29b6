/*
 * Receives accessibility events and, while the policy says protection is on, routes them by
 * package. A change of package looks up the handler once and may open the restricted-app screen;
 * later events of the same package reuse the cached handler. The handler gets each event with the
 * active window's root, and a true result opens the block screen unless the handler already opened
 * it through the callback given to HandlerRegistry.
 */
package com.braletec.mobile.services;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import accessibility.guard.BrowserHandler;
import accessibility.guard.HandlerRegistry;
import app.guard.BrowserPackageFilter;
import app.guard.PolicyProvider;
import com.fenririo.mobile.BlockedUrlActivity;
import com.fenririo.mobile.RestrictedAppActivity;
import com.fenririo.mobile.common.AppUtils;
import net.filter.FilterSingleton;

/**
 * The guard: an accessibility service that, while protection is on, hands the events of the app
 * in front to the handler of that browser or video app. A block shows BlockedUrlActivity; the
 * fallback leaves the page. A browser that is blocked and not guarded opens RestrictedAppActivity.
 */
public class SelfProtectionSupportService extends AccessibilityService {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
     * not running.
     */
    private static SelfProtectionSupportService instance;

    private HandlerRegistry registry;
    private BrowserHandler handler;
    private String currentPackage;
    /** Whether the block screen was shown for the event being handled. */
    private boolean blockShown;

    public static SelfProtectionSupportService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registry = new HandlerRegistry(this::showBlockedPage, () -> performGlobalAction(GLOBAL_ACTION_BACK));
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() == null || !PolicyProvider.getInstance().isProtectionEnabled()) {
            return;
        }
        String packageName = event.getPackageName().toString();
        // Only a package change reruns the lookup and the browser check, so a blocked browser
        // triggers the restricted screen once each time it comes to the front.
        if (!packageName.equals(currentPackage)) {
            currentPackage = packageName;
            handler = registry.findHandler(packageName);
            BrowserPackageFilter filter = BrowserPackageFilter.getInstance();
            if (filter.isBrowserBlocked(packageName) && !filter.isDefaultBrowser(packageName)) {
                startActivity(RestrictedAppActivity.createIntent(this, AppUtils.BLOCK_REASON_BROWSER));
                // Returning skips this event only; the handler found above still serves the
                // package's later events.
                return;
            }
        }
        if (handler != null) {
            // Reset before each call, so a block the callback shows during this event is not shown
            // a second time below.
            blockShown = false;
            if (handler.onAccessibilityEvent(event, getRootInActiveWindow()) && !blockShown) {
                showBlockedPage();
            }
        }
    }

    private void showBlockedPage() {
        blockShown = true;
        // The handler's result code picks the reason that FilterSingleton supplies for the block
        // screen.
        int result = handler.getResultCode();
        startActivity(BlockedUrlActivity.createIntent(this, result, FilterSingleton.getInstance().getReason(result)));
    }

    @Override
    public void onInterrupt() {
    }
}
