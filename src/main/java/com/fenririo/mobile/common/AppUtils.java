/*
 * Small helpers shared by the screens: starting the guard service, choosing the message for a
 * block reason, and checking an email's shape.
 */
package com.fenririo.mobile.common;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;

import com.braletec.mobile.services.SelfProtectionSupportService;
import com.fenririo.mobile.R;

public final class AppUtils {
    /** A browser that the guard does not watch. */
    public static final int BLOCK_REASON_BROWSER = 1;

    private AppUtils() {
    }

    /** Starts the guard, the accessibility service. */
    public static void startServices(Context context) {
        context.startService(new Intent(context, SelfProtectionSupportService.class));
    }

    public static String getBlockReason(Context context, int reason) {
        // Any other code, including 0 or an unknown value, gets the app message.
        return context.getString(reason == BLOCK_REASON_BROWSER
                ? R.string.block_reason_browser
                : R.string.block_reason_app);
    }

    public static boolean isValidEmail(String email) {
        // Null gives false instead of throwing; the pattern must match the whole string, so
        // surrounding spaces fail.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
