package accessibility.guard;

import java.util.ArrayList;

class BrowserHandlers extends ArrayList<BrowserHandler> {

	/**
	 * List order is lookup order in findHandler; the first handler whose package matches wins.
	 */
	BrowserHandlers(HandlerRegistry reg, Runnable blockAction, Runnable fallbackAction) {
		add(new YouTubeHandler(blockAction, fallbackAction));
		add(new ChromeHandler(blockAction, fallbackAction));
		add(new FirefoxHandler(blockAction, fallbackAction));
		add(new TunnyBrowserHandler(blockAction, fallbackAction));
		add(new SamsungBrowserHandler(blockAction, fallbackAction));
	}
}
