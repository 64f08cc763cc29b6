package panel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the parental panel's account server (a sign-in service that can't be had here).
 * It keeps the accounts of a data file in memory: panel-accounts.json on the class path (from
 * stubs/), or the file that the system property "panel.accounts" names. A file that can't be
 * read is a server that can't be reached. Each answer is computed from the request and the
 * accounts; profiles added and devices registered last as long as the process.
 */
public final class AccountServer {
    public static final String WRONG_CREDENTIALS = "wrong_credentials";

    private static AccountServer instance;

    private final String source;
    private final List<JSONObject> accounts = new ArrayList<>();

    /** The answer to a sign-in or a profile request. */
    public static final class Answer {
        public final boolean ok;
        public final String reason;
        public final String session;
        public final int profileLimit;
        public final List<String> profiles;

        Answer(boolean ok, String reason, String session, int profileLimit, List<String> profiles) {
            this.ok = ok;
            this.reason = reason;
            this.session = session;
            this.profileLimit = profileLimit;
            this.profiles = profiles;
        }
    }

    private AccountServer(String source, JSONArray list) {
        this.source = source;
        for (int i = 0; i < list.length(); i++) {
            accounts.add(list.optJSONObject(i));
        }
    }

    /** Returns the server, or null when its data can't be read. */
    public static synchronized AccountServer connect() {
        String source = System.getProperty("panel.accounts", "");
        if (instance == null || !instance.source.equals(source)) {
            instance = null;
            try (InputStream in = source.isEmpty()
                    ? AccountServer.class.getResourceAsStream("/panel-accounts.json")
                    : new FileInputStream(source)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONObject data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                instance = new AccountServer(source, data.getJSONArray("accounts"));
            } catch (Exception e) {
                return null;
            }
        }
        return instance;
    }

    public synchronized Answer login(String email, String password) {
        JSONObject account = find(email, password);
        if (account == null) {
            return new Answer(false, WRONG_CREDENTIALS, null, 0, null);
        }
        if (!"active".equals(account.optString("plan"))) {
            return new Answer(false, "account_plan", null, 0, null);
        }
        if (account.optInt("devices") >= account.optInt("maxDevices")) {
            return new Answer(false, "max_devices", null, 0, null);
        }
        return new Answer(true, null, session(account), 0, null);
    }

    public synchronized boolean checkCredentials(String email, String password) {
        return find(email, password) != null;
    }

    /** The account's profiles and limit, or null when the session no longer names an account. */
    public synchronized Answer profiles(String session) {
        JSONObject account = bySession(session);
        if (account == null) {
            return null;
        }
        return new Answer(true, null, session, account.optInt("profileLimit"), names(account));
    }

    public synchronized boolean addProfile(String session, String name) {
        JSONObject account = bySession(session);
        if (account == null || name == null || name.trim().isEmpty()) {
            return false;
        }
        List<String> names = names(account);
        if (names.contains(name.trim()) || names.size() >= account.optInt("profileLimit")) {
            return false;
        }
        account.optJSONArray("profiles").put(name.trim());
        return true;
    }

    public synchronized boolean registerDevice(String session, String profile) {
        JSONObject account = bySession(session);
        if (account == null || !names(account).contains(profile)
                || account.optInt("devices") >= account.optInt("maxDevices")) {
            return false;
        }
        try {
            account.put("devices", account.optInt("devices") + 1);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private JSONObject find(String email, String password) {
        for (JSONObject account : accounts) {
            if (account.optString("email").equalsIgnoreCase(email)
                    && account.optString("password").equals(password)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject bySession(String session) {
        for (JSONObject account : accounts) {
            if (session(account).equals(session)) {
                return account;
            }
        }
        return null;
    }

    /** A session names the account and its password, so a changed password ends it. */
    private static String session(JSONObject account) {
        try {
            String text = account.optString("email").toLowerCase(Locale.ROOT) + ":" + account.optString("password");
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> names(JSONObject account) {
        List<String> names = new ArrayList<>();
        JSONArray list = account.optJSONArray("profiles");
        for (int i = 0; list != null && i < list.length(); i++) {
            names.add(list.optString(i));
        }
        return names;
    }
}
