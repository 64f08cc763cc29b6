package accessibility.guard;

import java.util.List;

public class HandlerRegistry {

	private List<BrowserHandler> handlers;

	public HandlerRegistry(Runnable blockAction, Runnable fallbackAction) {
		handlers = new BrowserHandlers(this, blockAction, fallbackAction);
	}

	/**
	 * Returns null when no handler matches. A matching handler gets setPackageName, which resets its
	 * state machine.
	 */
	public BrowserHandler findHandler(String name) {
		for (BrowserHandler h : handlers) {
			if (h.matchesPackage(name)) {
				h.setPackageName(name);
				return h;
			}
		}
		
		return null;
	}
}
