/*
 * Decides which Android packages a device guard treats as blocked browsers and which it lets run
 * as launcher, phone-function or settings apps. A single lazily built instance fills a
 * default-browser set, a browser blocklist and three allowlists in its constructor, and the query
 * methods read those sets. The allowlists combine fixed package names, packages whose activities
 * answer common intents, and per-set additions and removals read from PolicyProvider string sets.
 * The blocklist comes from a supplied list, a stored list or the built-in array, whichever is
 * first to hold at least 10 entries.
 */
package app.guard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.provider.Telephony;

import com.fenririo.mobile.App;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Callers reach this class only through getInstance, because the constructor is private and does
 * all the setup.
 */
public class BrowserPackageFilter {

	/**
	 * Volatile so the double-checked locking in getInstance never hands out a reference to a
	 * half-built object.
	 */
	private static volatile BrowserPackageFilter instance;

	/**
	 * Replaced as a whole by setBrowserBlocklist, never edited in place, so readers see either the
	 * old set or the new one.
	 */
	private Set browserBlocklist = new HashSet();
	/**
	 * Filled once in the constructor from defaultBrowserNames and not changed afterwards.
	 */
	private Set defaultBrowserSet = new HashSet();
	/**
	 * These three stay null until initAllowlists assigns them; the constructor calls it, so the
	 * instance from getInstance already has them set.
	 */
	private Set launcherPackages;
	private Set phoneAppPackages;
	private Set settingsPackages;

	/**
	 * Each entry here also appears in browserPackageNames, but isDefaultBrowser reads only this
	 * list and never the blocklist.
	 */
	private static final String[] defaultBrowserNames = new String[]{
		"com.sec.android.app.sbrowser",
		"mobi.mgeek.TunnyBrowser",
		"com.android.chrome",
		"com.chrome.beta",
		"com.chrome.dev",
		"com.chrome.canary",
		"org.mozilla.firefox",
	};

	/**
	 * Used as the blocklist only when neither the supplied set nor the stored "BL" set holds 10 or
	 * more names; a repeated name collapses to one entry in the set.
	 */
	private static final String[] browserPackageNames = new String[]{ "org.mozilla.firefox" ,
"org.mozilla.firefox_beta" ,
"org.mozilla.fenix" ,
"com.UCMobile.intl" ,
"com.ksmobile.cb" ,
"com.cloudmosa.puffinFree" ,
"mobi.mgeek.TunnyBrowser" ,
"com.sec.android.app.sbrowser" ,
"com.android.chrome" ,
"com.chrome.dev" ,
"com.chrome.canary" ,
"com.opera.browser" ,
"com.opera.gx" ,
"com.noxgroup.app.browser" ,
"quick.browser.secure" ,
"mark.via.gp" ,
"com.kiwibrowser.browser" ,
"com.mi.globalbrowser.mini" ,
"com.mi.globalbrowser" ,
"com.opera.mini.native" ,
"web.browser.emu.explorer" ,
"com.apn.mobile.browser.infosonics" ,
"com.ucturbo" ,
"com.duckduckgo.mobile.android" ,
"com.microsoft.emmx" ,
"nu.tommie.inbrowser" ,
"pure.lite.browser" ,
"com.uc.browser.en" ,
"com.hsv.privatebrowser" ,
"com.brave.browser" ,
"com.eagle.web.browser.internet.privacy.browser" ,
"org.mozilla.focus" ,
"com.transsion.phoenix" ,
"com.mx.browser" ,
"com.browser.yo.indian" ,
"com.apn.mobile.browser.cherry" ,
"com.opera.touch" ,
"org.torproject.torbrowser_alpha" ,
"net.rocket.browser" ,
"com.apusapps.browser" ,
"net.onecook.browser" ,
"com.yandex.browser" ,
"secure.explorer.web.browser" ,
"reactivephone.msearch" ,
"fast.private.secure.browser" ,
"org.easyweb.browser" ,
"com.ghostery.android.ghostery" ,
"com.explore.web.browser" ,
"canhtechdevelopers.webbrowser" ,
"com.vegazs.browser" ,
"acr.browser.barebones" ,
"com.alohamobile.browser.lite" ,
"com.cake.browser" ,
"net.fast.web.browser" ,
"fast.secure.light.browser" ,
"com.browser.tssomas" ,
"com.appsverse.photon" ,
"org.mozilla.vrbrowser" ,
"acr.browser.raisebrowserfull" ,
"jp.hazuki.yuzubrowser" ,
"com.tenta.android" ,
"com.exsoul" ,
"com.kwah.privatebrowser" ,
"com.gl9.cloudBrowser" ,
"com.apn.mobile.browser.multilaser" ,
"br.marcelo.monumentbrowser" ,
"com.ninesky.browser" ,
"com.kk.browser" ,
"com.oh.bro" ,
"pcr.browser.polarity" ,
"iron.web.jalepano.browser" ,
"com.hsv.powerbrowser" ,
"com.androidbull.incognito.browser" ,
"com.lechneralexander.privatebrowser" ,
"nextapp.atlas" ,
"internet.webbrowser.explorer" ,
"com.dolphin.browser.zero" ,
"com.ecosia.android" ,
"fyi.start.web.browser" ,
"com.JingleBrowser" ,
"com.apn.mobile.browser.cellallure" ,
"com.astool.android.smooz_app.free" ,
"jp.ddo.pigsty.HabitBrowser" ,
"org.iron.srware" ,
"com.fchatnet.minibrowser" ,
"explore.web.browser" ,
"com.getkeepsafe.browser" ,
"browser4g.fast.internetwebexplorer" ,
"fast.explorer.web.browser" ,
"webexplorer.amazing.speed" ,
"com.cryptotab.android" ,
"nicola.web" ,
"mobi.browser.flashfox" ,
"de.baumann.browser1" ,
"net.upx.proxy.browser" ,
"com.opera.browser.beta" ,
"com.prism.download.adblock.privacy.flash.player.incognito.private_browser.browser" ,
"com.yandex.browser.beta" ,
"errows.browser.indianbrowser" ,
"com.orbitum.browser" ,
"com.quark.browser" ,
"com.hsv.freeadblockerbrowser" ,
"com.yandex.browser.alpha" ,
"indian.browser.indianbrowser" ,
"tk.klurige.fullscreenbrowser" ,
"com.getfilefrom.browserdownloader" ,
"netexplore.internetweb.browser4g" ,
"wd.indian.browser" ,
"com.opera.mini.native.beta" ,
"com.browser.downloader" ,
"com.fastest.pb.fb.browser" ,
"com.BrowserHUB" ,
"work.ionut.browser" ,
"info.guardianproject.orfox" ,
"io.jmobile.tm.browser" ,
"com.zxc.unblock.proxy.browser" ,
"com.mebrowsermini.webapp" ,
"com.sec.android.app.sbrowser.beta" ,
"org.firstmm.browser" ,
"org.xbrowser.prosuperfast" ,
"info.usamimi.kfc9.superakiraman.browserchooser_free" ,
"com.mebrowser.webapp" ,
"com.browser.indian" ,
"com.vcbrowser.mini" ,
"com.digidemic.browserbot" ,
"shk.browser.lightning.plus" ,
"com.quick.android.browser" ,
"com.fast.dual.browser.split" ,
"tools.browser.webbrowser" ,
"proxy.browser.unblock.sites.proxybrowser.unblocksites" ,
"org.adblockplus.browser" ,
"com.browser.privacy.safe" ,
"de.ozerov.fully" ,
"com.paradise.indianbrowser" ,
"com.rabbit.incognito.browser" ,
"com.crowbar.beaverlite" ,
"org.zbrowser.ui.activities" ,
"io.appservice.browser" ,
"com.dual.browser.dual.privatebrowser.one.display.free" ,
"com.secure.browser" ,
"com.imht.super.ultimate.proxy.browser" ,
"com.chimbori.hermitcrab" ,
"com.ww4GFastSpeedBrowser" ,
"com.insafedev.browser" ,
"org.browser.wecriptbrowser" ,
"fast.download.privacy.internet.explorer.im" ,
"com.fast.dual.browser.dual.screen.web.browser.free" ,
"com.fevdev.nakedbrowserlts" ,
"com.ume.browser.international" ,
"com.privatebrowser.securebrowsing.incognito" ,
"com.keepsolid.privatebrowser" ,
"it.nikodroid.offline" ,
"fr.agrange.bbbrowser" ,
"com.browser.NativeBrowser" ,
"com.jawoco" ,
"com.cloudmosa.puffinTV" ,
"com.nationaledtech.spinbrowser" ,
"com.web.miota.browser" ,
"com.anotap.vpnvklite" ,
"com.dual.browser.split.screen.dual.browser" ,
"com.jelly_browser" ,
"com.tplink.browser" ,
"com.chrome.beta" ,
"com.cliqz.browser" ,
"com.speedinternethd.speedbrowser7g8g9g" ,
"com.aivabrowser.aiva" ,
"com.speedupbrowser4g5g" ,
"s.sdownload.adblockerultimatebrowser" ,
"com.w3engineers.banglabrowser" ,
"com.outcoder.browser" ,
"com.videos.browser" ,
"appinventor.ai_ervivek40.Light" ,
"com.technexa.indianbrowser" ,
"com.kiddoware.kidsafebrowser" ,
"web.dorlino.browser" ,
"com.Fullforce.browser" ,
"com.browser.donate" ,
"com.eagle.web.browser.fast.privacy.browsers.donwloads.free" ,
"com.onionsearchengine.focus" ,
"com.hiwapps.browser" ,
"org.innocube.browsers.mandalay" ,
"plus.browser.speedbrowser7g" ,
"io.mobitech.browser.dt" ,
"com.default.browser" ,
"com.masterapp.browse" ,
"com.hdbrowser" ,
"net.shimawork.pochifree" ,
"jp.ddo.pigsty.Habit_Browser" ,
"com.app.vvfullscreendesktopwebbrowserapp" ,
"com.browser5g.browse.internetbrowser.pro" ,
"com.disconnect.samsungcontentblocker" ,
"com.browser.insta.app.downloader" ,
"funamo.safebrowser" ,
"com.wAllinonebrowser_5443888" ,
"com.kodemuse.droid.app.safemobilebrowser.entry.safemobilebrowser" ,
"com.browsing.keyboardwithbrowser" ,
"com.floating.web.browser" ,
"span4u.babexxbrowser" ,
"supertools.browser.privatebrowser" ,
"com.granitamalta.cloudbrowser" ,
"com.decad3nce.hoverbrowser" ,
"web.browser.dragon" ,
"com.ez.vpn.proxy.browser" ,
"com.estmob.android.flipbrowser" ,
"com.wIndianbrowser2019_8061511" ,
"com.robinapps.speedbrowser" ,
"me.codebytes.offlinebrowser" ,
"com.sdmera.sdm.steedbrowser" ,
"com.gikix.browser" ,
"com.benhirashima.choosebrowser" ,
"iaio.descargar.musica.gratis" ,
"com.microsoft.intune.mam.managedbrowser" ,
"saishaent.com.fcbroweser_fastdownloadprivateandsecure" ,
"com.elmaghrabyapps.liteexplorerbrowser" ,
"nicola.internet" ,
"com.spark.browser" ,
"com.antiporn.pornoblock.safebrowser" ,
"com.fastbrowser.videodownload.privatebrowser" ,
"newweb.explorer.fastbrowser" ,
"com.hindbyte.velocity" ,
"com.incognitobrowsing.privatebrowser" ,
"SavySoda.PrivateBrowsing" ,
"hero.browser4g.internet" ,
"com.appybuilder.johirulislam001.SIBrowser" ,
"com.app.browserforandroidphoneapp" ,
"lk.bhasha.sett" ,
"com.technosoft.web.browser.internet.privacy.browser" ,
"on.browser" ,
"com.sony.promobile.ctbm.main" ,
"akostaapps.clearbrowserhistory.free" ,
"mk.capitalria.moviesfragment" ,
"com.ape.apps.networkbrowser" ,
"com.weejim.app.lynx" ,
"nihnew.nij.com.hdvideo" ,
"com.ucimini.internetbrowser" ,
"lightweight.iostheme.fastinternet.webbrowser" ,
"com.fulldive.mobile" ,
"com.app.bbdgpsearchbrwsukapp" ,
"design.sonic.vrdesktop" ,
"com.airwatch.browser" ,
"io.jmobile.video.browser" ,
"com.tobykurien.google_news" ,
"com.vzcreations.cfb.app" ,
"com.nomone.vrbrowser.remote" ,
"savannah.internet.web.browser" ,
"net.nully.floating" ,
"net.bluehack.blu" ,
"com.turbo.vpn.mj.ajater.browser" ,
"internet.browser4g.web" ,
"com.fiberlink.maas360.android.securebrowser" ,
"comm.autosmart.browser" ,
"iaea.nds.nuclides" ,
"app.chameleon_browser" ,
"bolt.speed.browser" ,
"cmbrowser.ext.qrcode" ,
"com.seasonworkstation.socialsitesbrowser" ,
"com.huawei.browser"};


	/**
	 * Builds all three allowlists in local sets and assigns the fields only at the end, so a
	 * lookup made during the rebuild still sees the previous sets. The six collection parameters
	 * are not read; the policy adjustments come from applyRemoteList, which loads the stored sets
	 * by key.
	 */
	public void initAllowlists(Collection settingsxAllow1,
							Collection launcherAllow1,
							Collection phoneAllow1,
							Collection settingsxAllow1rem,
							Collection launcherAllow1rem,
							Collection phoneAllow1rem) {


		Set settingsAllow = new HashSet();
		Set launcherAllow = new HashSet();
		Set phoneAllow = new HashSet();

		// Needs the application context to be ready, because both the package queries and the
		// default-SMS lookup depend on it.
		Context ctx = App.getContext();
		PackageManager packageManager = ctx.getPackageManager();
		phoneAllow.add("com.corwin.mobile");
		phoneAllow.add("com.android.packageinstaller");
		phoneAllow.add("com.google.android.packageinstaller");
		phoneAllow.add("com.google.android.deskclock");
		phoneAllow.add("com.android.deskclock");

		phoneAllow.add("com.google.android.apps.wallpaper");

		// SIM toolkit
		phoneAllow.add("com.android.stk");

		// apps handling the common app categories
		collectActivityPackages(packageManager, Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR, phoneAllow);
		// Each category query adds every package with a matching activity, so a device with
		// several calendar apps allows all of them.
		collectActivityPackages(packageManager, Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR, phoneAllow);
		collectActivityPackages(packageManager, Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS, phoneAllow);
		collectActivityPackages(packageManager, Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING, phoneAllow);
		collectActivityPackages(packageManager, Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY, phoneAllow);
		// find dialer app
		collectActivityPackages(packageManager, Intent.ACTION_DIAL, null, phoneAllow);
		// Any app that can handle a call or dial intent is allowed, not only the system dialer.
		collectActivityPackages(packageManager, Intent.ACTION_CALL, null, phoneAllow);
		// find default SMS app
		String smsAppDefault = Telephony.Sms.getDefaultSmsPackage(ctx);
		// getDefaultSmsPackage returns null when no default SMS app is set, and the check keeps a
		// null entry out of the set.
		if ( smsAppDefault != null )
			phoneAllow.add(smsAppDefault);


		settingsAllow.add("com.android.settings");
		settingsAllow.add("com.android.wantjoin.settings");
		// Adds whatever package resolves the system settings action, which covers settings apps
		// with nonstandard package names.
		collectActivityPackages(packageManager, Settings.ACTION_SETTINGS, null, settingsAllow);


		launcherAllow.add("com.huawei.android.launcher"); // Huawei launcher
		launcherAllow.add("com.android.systemui");
		launcherAllow.add("com.motorola.moto");
		launcherAllow.add("com.motorola.actions");
		launcherAllow.add("com.motorola.genie");
		launcherAllow.add("com.miui.home");
		launcherAllow.add("com.motorola.launcher3");
		launcherAllow.add("com.android.launcher3");
		launcherAllow.add("com.sec.android.app.launcher"); // Samsung launcher


		// The inner call adds the names from the add key and the outer call removes the names from
		// the remove key, so removal wins. For example, a package listed under both ends up
		// absent, and a package only in the remove list that was also fixed above is dropped as
		// well.
		settingsAllow = applyRemoteList(false,null,"KASR",applyRemoteList(true,null,"KASA",settingsAllow));
		launcherAllow = applyRemoteList(false,null,"KALR",applyRemoteList(true,null,"KALA",launcherAllow));
		phoneAllow  = applyRemoteList(false,null,"KAWR",applyRemoteList(true,null,"KAWA",phoneAllow));

		// The fields are swapped only after every add and remove step has finished.
		settingsPackages = settingsAllow;
		launcherPackages = launcherAllow;
		phoneAppPackages = phoneAllow;

	}

	/**
	 * Order matters: the default-browser set and blocklist are filled first, then the allowlists,
	 * so each lookup method works as soon as getInstance returns.
	 */
	private BrowserPackageFilter() {
		for ( String x: defaultBrowserNames )
			defaultBrowserSet.add(x);
		setBrowserBlocklist(null);

		initAllowlists(null,null,null,null,null,null);
	}
	/**
	 * Adds the package name of every activity that resolves the intent; if nothing resolves, the
	 * set is left as it was.
	 */
	private void collectActivityPackages(PackageManager packageManager, String action, String category, Set collection) {
		Intent ai = new Intent(action);
		if ( category != null )
			ai.addCategory(category);

		// MATCH_ALL turns off the platform's usual filtering of query results, so the query
		// returns more candidates than a plain lookup would.
		List<ResolveInfo> ril = packageManager.queryIntentActivities(ai,
				PackageManager.MATCH_ALL
		);
		for ( ResolveInfo ri: ril)
			collection.add(ri.activityInfo.packageName);

	}


	/**
	 * The first check skips the lock on every call after setup; the second check inside the lock
	 * stops two threads that both saw null from building two instances.
	 */
	public static BrowserPackageFilter getInstance() {

		if ( instance == null ) {
			synchronized (BrowserPackageFilter.class) {
				if ( instance == null )
					instance = new BrowserPackageFilter();
			}
		}
		return instance;
	}
	/** Returns a copy of the local set with the given packages (or, if none are given, the ones stored under the key) added or removed; the local set itself when there are none. */
	private Set applyRemoteList(boolean isOverride, Collection remoteAList, String remOrLocKey, Set localAllowList) {
		// The store is read only when the caller passed no list and the key is non-empty; a list
		// passed in directly is used as it is.
		if ( remoteAList == null && remOrLocKey.length() > 0 )
			remoteAList = PolicyProvider.getInstance().getStringSet(remOrLocKey);
		// With an empty or missing list the original set is returned rather than a copy, so the
		// caller may get back the same object it passed in.
		if ( remoteAList == null || remoteAList.size() < 1 )
			return localAllowList;
		// Edits go to a copy, so the set passed in is never changed.
		HashSet setb = new HashSet( localAllowList );
		for ( Object x:  remoteAList)
			if (isOverride)
				setb.add((String)x);
			else
				setb.remove((String)x);

		return setb;
	}

	public boolean isBrowserBlocked( String browserPackage ) {

		// Matches the package name exactly and is case-sensitive.
		if ( browserBlocklist.contains(browserPackage) ) {
			return true;
		} else
			return false;
	}

	/**
	 * Checks only the default-browser list, so a package can be both a default browser and blocked
	 * at once.
	 */
	public boolean isDefaultBrowser( String browserPackage ) {
		if ( defaultBrowserSet.contains(browserPackage))
			return true;
		else
			return false;
	}

	public boolean isLauncherPackage(String packageName) {
		if (launcherPackages.contains(packageName))
			return true;
		else
			return false;
	}

	public boolean isSettingsPackage(String packageName) {
		if (settingsPackages.contains(packageName))
			return true;
		else
			return false;
	}
	/** Returns whether the package is a launcher or phone package, or a settings package when isPowerLocked is set. */
	public boolean isAllowedPackage(String packageName, boolean isPowerLocked) {

		// Settings packages count only while isPowerLocked is true; otherwise a settings app is
		// allowed only if it is also in the launcher or phone set.
		if ( isPowerLocked && settingsPackages.contains(packageName) ) {
			return true;
		}
		if ( launcherPackages.contains(packageName))
			return true;
		if ( phoneAppPackages.contains(packageName))
			return true;

		return false;
	}

	/**
	 * Gives the same result as isAllowedPackage with isPowerLocked false, because settings
	 * packages are never checked here.
	 */
	public boolean isSafeSystemPackage(String packageName) {
		if ( phoneAppPackages.contains(packageName))
			return true;
		if ( launcherPackages.contains(packageName))
			return true;
		return false;
	}

	/**
	 * Builds a new set and picks its source in order of preference: the supplied set, then the
	 * stored "BL" set, then the built-in array.
	 */
	public void setBrowserBlocklist( Set serverBlocklist ) {
		HashSet set = new HashSet();

		// A supplied set with fewer than 10 names is ignored entirely. For example, a set of 4
		// names falls through to the stored set, and if that is also short, to
		// browserPackageNames.
		if ( serverBlocklist != null && serverBlocklist.size() >= 10) {
			for ( String pkgName: (Set<String>)serverBlocklist)
				set.add(pkgName);
		} else {
			// The stored set must meet the same 10-entry minimum before it is used.
			Set lsetMaybe = PolicyProvider.getInstance().getStringSet("BL");
			if ( lsetMaybe == null || lsetMaybe.size() < 10 ) {
				for (String name : browserPackageNames)
					set.add(name);
			} else
				set.addAll(lsetMaybe);
		}
		// A single reference assignment publishes the finished set.
		browserBlocklist = set;
	}

}
