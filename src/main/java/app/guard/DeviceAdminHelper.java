/*
 * Wraps the device admin calls the app makes through its own admin component: checking and
 * requesting activation, removal, the lock screen text and lifting camera and keyguard limits. A
 * DevicePolicyManager fetched for the stored application context is cached in a static field until
 * init or resetAdmin clears it, while any other context gets a fresh manager on every call.
 * adminEnabled is static state read by AppDeviceAdminReceiver and decides whether a disable
 * request shows a warning.
 */
package app.guard;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.braletec.mobile.receivers.AppDeviceAdminReceiver;

/**
 * The app's device admin (AppDeviceAdminReceiver) through DevicePolicyManager. init keeps the
 * application context for the calls that take none.
 */
public final class DeviceAdminHelper {
	private static Context appContext;
	private static DevicePolicyManager policyManager;
	/** Whether the app means to keep its admin; AppDeviceAdminReceiver warns before it is disabled. */
	private static boolean adminEnabled = true;

	private DeviceAdminHelper() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
		// Drops any manager cached for an earlier context.
		policyManager = null;
	}

	/** The application context's DevicePolicyManager is kept until resetAdmin. */
	private static DevicePolicyManager policyManager(Context context) {
		// Identity comparison: only the exact stored application context uses the cache, so
		// passing an activity always fetches a new manager.
		if (context != appContext) {
			return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		}
		if (policyManager == null) {
			policyManager = (DevicePolicyManager) appContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
		}
		return policyManager;
	}

	private static ComponentName admin(Context context) {
		return new ComponentName(context, AppDeviceAdminReceiver.class);
	}

	public static boolean isAdminActive(Context context) {
		return policyManager(context).isAdminActive(admin(context));
	}

	public static boolean isAdminEnabled() {
		return adminEnabled;
	}

	public static void setAdminEnabled(boolean enabled) {
		adminEnabled = enabled;
	}

	/** Forgets the DevicePolicyManager, so the next call reads the admin's state afresh. */
	public static void resetAdmin() {
		policyManager = null;
	}

	/** Asks the user to turn the app's device admin on. */
	public static void showAdminSettings(Context context) {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin(context));
		context.startActivity(intent);
	}

	public static void removeAdmin(Context context) {
		// Cleared first, so that isAdminEnabled reports false from now on and
		// AppDeviceAdminReceiver returns no warning text.
		setAdminEnabled(false);
		policyManager(context).removeActiveAdmin(admin(context));
	}

	public static void uninstallApp(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		// NEW_TASK lets a context that is not an activity, such as a service or the application,
		// start the uninstall screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String getString(Context context, int resId) {
		// A null context gives an empty string rather than an exception.
		return context != null ? context.getString(resId) : "";
	}

	/** Sets the device owner's lock screen text; false when the app is not device owner. */
	public static boolean setLockScreenMessage(String message) {
		try {
			// Needs init first; any exception maps to false, so callers cannot tell the cause.
			policyManager(appContext).setDeviceOwnerLockScreenInfo(admin(appContext), message);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Lifts what the admin can restrict: the camera and the lock screen features. */
	public static void allowAll() {
		// A SecurityException is swallowed and ends the block early: if the camera call throws,
		// the keyguard call never runs.
		try {
			DevicePolicyManager dpm = policyManager(appContext);
			dpm.setCameraDisabled(admin(appContext), false);
			dpm.setKeyguardDisabledFeatures(admin(appContext), DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_NONE);
		} catch (SecurityException ignored) {
		}
	}
}
