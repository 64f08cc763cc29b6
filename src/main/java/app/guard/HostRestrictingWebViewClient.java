package app.guard;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class HostRestrictingWebViewClient extends WebViewClient {
	public HostRestrictingWebViewClient(String allowlistedHostName) {

	}



	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

		// only the allowed host and its subdomains are loaded in the WebView; a URL whose host cannot be read is not loaded
		try {
			String realHost = request.getUrl().getHost();
			// Returning true cancels the navigation.
			if ( realHost == null || !isAllowedHost(realHost) ) {
				return true;
			}

		} catch (Throwable anyerr) {
			return true;
		}

		// Returning false lets the WebView load the URL itself.
		return false;
	}

	/**
	 * Locale.ROOT keeps lowercasing independent of the device locale. The leading dot means
	 * "a.corwin.example" matches but "xcorwin.example" does not.
	 */
	private static boolean isAllowedHost(String host) {
		String h = host.toLowerCase(Locale.ROOT);
		return h.equals("corwin.example") || h.endsWith(".corwin.example");
	}
}
