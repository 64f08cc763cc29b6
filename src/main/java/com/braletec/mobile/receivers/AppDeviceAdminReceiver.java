/*
 * When the user asks to deactivate the admin, the system shows the returned text as a warning;
 * once DeviceAdminHelper's flag is cleared, null is returned and no warning appears.
 */
package com.braletec.mobile.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import app.guard.DeviceAdminHelper;
import com.fenririo.mobile.R;

/** The app's device admin; its policies are in res/xml/device_admin.xml. */
public class AppDeviceAdminReceiver extends DeviceAdminReceiver {
    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        return DeviceAdminHelper.isAdminEnabled() ? context.getString(R.string.admin_disable_warning) : null;
    }
}
