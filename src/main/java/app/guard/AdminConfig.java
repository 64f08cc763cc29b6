package app.guard;

/** How the app administers the device: 0 as a device admin. */
public final class AdminConfig {
	public static int mode = 0;

	private AdminConfig() {
	}
}
