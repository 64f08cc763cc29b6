/*
 * Robolectric tests for helpers in app.guard. Each test drives one helper through its public calls
 * and checks what callers rely on: key persistence and decryption, split results, queued
 * execution, which URLs a WebView may load, state surviving a parcel, and how package lists are
 * chosen. The package-filter tests write policy sets straight into the "protection" shared
 * preferences under "policy." keys and then let the filter read them. BrowserPackageFilter is a
 * singleton, so within a test each phase builds on the state the previous one left.
 */
package app.guard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import androidx.customview.view.AbsSavedState;

import keystore.AndroidKeyStoreProvider;
import com.google.android.material.stateful.ExtendableSavedState;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    @Test
    public void rsaKeyIsMadeOnceThenLoadedAndDecrypts() throws Exception {
        // Installed first so that both key managers below find a key store.
        AndroidKeyStoreProvider.install();
        RsaKeyManager first = new RsaKeyManager(true);
        // A second manager must load the key the first one made, not make a new one, so their
        // public keys are equal.
        RsaKeyManager second = new RsaKeyManager(true);
        assertEquals(first.getPublicKeyBase64(), second.getPublicKeyBase64());

        // The exported public key is Base64 X.509 and is rebuilt here through the standard key
        // factory.
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.decode(second.getPublicKeyBase64(), Base64.DEFAULT)));
        // Encrypting with the exported key and decrypting with the first manager proves both are
        // one key pair and that decrypt accepts OAEP padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] secret = "panel secret".getBytes("UTF-8");
        assertArrayEquals(secret, first.decrypt(cipher.doFinal(secret)));
    }

    @Test
    public void splitKeepsEmptyPartsButNoTrailingOne() {
        List<Object> parts = new ArrayList<>();
        // "a,,b," yields "a", an empty part and "b": the empty part between two commas is kept,
        // and the one after the final comma is not.
        for (Object part : new StringSplitIterator("a,,b,", ",")) {
            parts.add(part);
        }
        assertEquals(List.of("a", "", "b"), parts);
        // An empty input yields no parts at all.
        assertFalse(new StringSplitIterator("", ",").hasNext());
    }

    @Test
    public void mainThreadExecutorQueuesAndNeverRunsInline() {
        boolean[] ran = {false};
        // execute only posts to the main looper: the flag is still false right after the call and
        // becomes true once the looper is idled.
        new MainThreadExecutor().execute(() -> ran[0] = true);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
    }

    @Test
    public void webViewStaysOnTheCorwinHost() {
        // The configured host and its subdomains load in the WebView, case-insensitively (false:
        // not overridden). A host that merely ends with the same letters, a URL with another
        // scheme and a null URL are all refused (true).
        HostRestrictingWebViewClient client = new HostRestrictingWebViewClient("corwin.example");
        assertFalse(client.shouldOverrideUrlLoading(null, request("https://corwin.example/password")));
        assertFalse(client.shouldOverrideUrlLoading(null, request("https://Panel.Corwin.Example/x")));
        // Ends with the configured name but is not a dot-separated subdomain, so it is refused.
        assertTrue(client.shouldOverrideUrlLoading(null, request("https://xcorwin.example/")));
        assertTrue(client.shouldOverrideUrlLoading(null, request("mailto:someone")));
        assertTrue(client.shouldOverrideUrlLoading(null, request(null)));
    }

    @Test
    public void savedStateBundlesSurviveAParcel() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // One bundle with content and one without, to check that both keys survive.
        state.states.put("first", bundle);
        state.states.put("second", new Bundle());
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds the parcel; without it the read would start past the written data.
        parcel.setDataPosition(0);
        ExtendableSavedState copy = (ExtendableSavedState) ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(2, copy.states.size());
        assertEquals("v", copy.states.get("first").getString("k"));
        assertTrue(copy.states.containsKey("second"));
    }

    @Test
    public void browserBlocklistComesFromTenGivenElseTenStoredElseBuiltIn() {
        // Singleton: the three phases below share and replace one filter's browser list.
        BrowserPackageFilter filter = BrowserPackageFilter.getInstance();
        Set<String> ten = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            ten.add("browser" + i);
        }
        // Ten given packages replace the built-in list: browser9 becomes blocked, and the package
        // that the built-in list blocks in the last phase is not.
        filter.setBrowserBlocklist(ten);
        assertTrue(filter.isBrowserBlocked("browser9"));
        assertFalse(filter.isBrowserBlocked("com.opera.browser"));

        Set<String> stored = new HashSet<>(ten);
        stored.remove("browser9");
        stored.add("stored.browser");
        stored.add("other.browser");
        // A stored set of eleven (the ten, less browser9, plus two) takes precedence over the
        // single given package.
        policy().putStringSet("policy.BL", stored).commit();
        filter.setBrowserBlocklist(Set.of("given.browser"));
        assertTrue(filter.isBrowserBlocked("stored.browser"));
        assertFalse(filter.isBrowserBlocked("given.browser"));

        policy().remove("policy.BL").commit();
        // Nothing stored and nothing given: the built-in list applies again, and the
        // default-browser check accepts the Chrome package but not the one from the blocked list.
        filter.setBrowserBlocklist(null);
        assertTrue(filter.isBrowserBlocked("com.opera.browser"));
        assertTrue(filter.isDefaultBrowser("com.android.chrome"));
        assertFalse(filter.isDefaultBrowser("com.opera.browser"));
    }

    @Test
    public void allowlistsTakeStoredAdditionsThenRemovals() {
        // KALA lists two launchers to add, KALR lists one of them to remove, and KAWA adds an
        // allowed app.
        policy().putStringSet("policy.KALA", Set.of("kid.launcher", "com.miui.home"))
                .putStringSet("policy.KALR", Set.of("com.miui.home"))
                .putStringSet("policy.KAWA", Set.of("kid.phone")).commit();
        BrowserPackageFilter filter = BrowserPackageFilter.getInstance();
        // All six given lists are null, so only stored sets and built-in entries count.
        filter.initAllowlists(null, null, null, null, null, null);
        assertTrue(filter.isLauncherPackage("kid.launcher"));
        // The removal set wins over the addition set for the same package.
        assertFalse(filter.isLauncherPackage("com.miui.home"));
        assertTrue(filter.isAllowedPackage("kid.phone", false));
        // A system package counted as safe without appearing in any stored set.
        assertTrue(filter.isSafeSystemPackage("com.android.stk"));
        assertFalse(filter.isAllowedPackage("com.android.settings", false));
        // The boolean argument decides the settings package: refused with false, allowed with
        // true.
        assertTrue(filter.isAllowedPackage("com.android.settings", true));
        assertTrue(filter.isSettingsPackage("com.android.settings"));
    }

    private static SharedPreferences.Editor policy() {
        // The same file name the filter reads, with mode 0 (MODE_PRIVATE); callers use commit,
        // which writes before returning, so the next filter call sees the change.
        return RuntimeEnvironment.getApplication().getSharedPreferences("protection", 0).edit();
    }

    private static WebResourceRequest request(String url) {
        // A fixed main-frame GET request with a gesture and no headers; only getUrl varies between
        // cases.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
