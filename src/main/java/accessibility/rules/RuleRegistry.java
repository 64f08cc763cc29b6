/*
 * Parses the bundled rules JSON once and maps each top-level key to a RuleSet built from that
 * key's object. Callers fetch a set by key and get null for an unknown key.
 */
package accessibility.rules;

import com.fenririo.mobile.App;
import com.fenririo.mobile.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The rule sets of res/raw/browser_rules.json, by name ("chrome", "ff", "sbr", "dol", "yt"). */
public class RuleRegistry {
	private static RuleRegistry instance;

	private final Map<String, RuleSet> rules = new HashMap<>();

	private RuleRegistry(JSONObject data) {
		for (Iterator<String> names = data.keys(); names.hasNext(); ) {
			String name = names.next();
			rules.put(name, new RuleSet(data.optJSONObject(name)));
		}
	}

	/**
	 * Synchronized so two threads never both parse the file; the first call reads through App's
	 * context, so that context must be ready by then.
	 */
	public static synchronized RuleRegistry getInstance() {
		if (instance == null) {
			instance = new RuleRegistry(readJson(R.raw.browser_rules));
		}
		return instance;
	}

	public RuleSet getRules(String name) {
		return rules.get(name);
	}

	/** Reads a JSON data file that ships in res/raw. */
	public static JSONObject readJson(int resId) {
		try (InputStream in = App.getContext().getResources().openRawResource(resId)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until read returns -1 at end of stream, copying only the n bytes actually
			// filled.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("unreadable data file", e);
		}
	}
}
