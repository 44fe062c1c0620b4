/*
 * Tests the unsupported-version notice and how partial finder results are reported. An inactive
 * module shows the launcher's tip once per version code, or a Toast when the tip system is absent
 * or the tip fails. A finder that cannot run, or a target missing from the launcher, is logged and
 * summed up. A failed unlock row is dropped while the other hooks stay. Duplicate sites are
 * described by key and method name.
 */
package io.github.welvatro.niagaraprivatespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import framework.Framework;
import io.github.libxposed.api.XposedModuleInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.luckypray.dexkit.DexKitBridge;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import support.Phone;
import unnamed.DescriptorKey;
import unnamed.ErrorReporter;
import unnamed.HookCategory;
import unnamed.HookRegistry;
import unnamed.HookScheduler;
import unnamed.InternalUtils;
import unnamed.HookOptions;
import unnamed.AppVersion;
import unnamed.LauncherFinder;
import unnamed.LauncherHookInstaller;
import unnamed.UnsupportedVersionTip;

@RunWith(RobolectricTestRunner.class)
public class UnsupportedVersionTest {
    /**
     * Marks the home page ready, then runs two seconds of the main looper so delayed tip work can
     * happen, and returns the tips the tip manager now shows.
     */
    private static List<?> tipsAfterHomePage(Phone phone) throws Exception {
        Phone.call(phone.launcher, "homePageReady");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return (List<?>) Phone.call(Phone.get(phone.launcher, "tipManager"), "showTips", phone.context);
    }

    @Test
    public void inactiveInstallShowsTheTipOncePerVersion() throws Exception {
        // The unsupported debug switch makes the module inactive, and the log names APP_LAUNCH as
        // the missing key.
        Phone phone = new Phone("locked", "debug.niagaraps.unsupported").start();
        assertTrue(phone.logged("debug switches on: unsupported"));
        assertTrue(phone.logged("inactive; without PRIVATE_SPACE (missing: APP_LAUNCH)"));
        List<?> tips = tipsAfterHomePage(phone);
        assertEquals("Niagara Private Space doesn't support Niagara 1.42.0 yet", Phone.get(tips.get(0), "text"));
        assertEquals("Dismiss", Phone.get(tips.get(0), "button").toString());
        // A second start within the same test finds this version already noted, so no tip follows.
        Phone again = new Phone("locked", "debug.niagaraps.unsupported").start();
        assertTrue(tipsAfterHomePage(again).isEmpty());
    }

    @Test
    public void withoutTheTipSystemTheNoticeIsAToast() throws Exception {
        // With the tip system switched off, the notice arrives as a Toast and no tip is added.
        Phone phone = new Phone("locked", "debug.niagaraps.unsupported", "debug.niagaraps.no_tip_system").start();
        ShadowLooper.idleMainLooper();
        assertEquals("Niagara Private Space doesn't support Niagara 1.42.0 yet", ShadowToast.getTextOfLatestToast());
        assertTrue(tipsAfterHomePage(phone).isEmpty());
    }

    @Test
    public void finderThatCannotRunIsLoggedAndTheUserToldByToast() throws Exception {
        Phone phone = new Phone("locked");
        phone.module.attachFramework(new Framework());
        ApplicationInfo info = new ApplicationInfo();
        // An APK path that does not exist, together with a class loader with no parent, gives the
        // finder nothing to run on.
        info.sourceDir = "/nonexistent.apk";
        phone.module.onPackageReady(new XposedModuleInterface.PackageReadyParam() {
            public String getPackageName() { return "bitpit.launcher"; }
            public ApplicationInfo getApplicationInfo() { return info; }
            public ClassLoader getClassLoader() { return new ClassLoader(null) { }; }
            public boolean isFirstPackage() { return true; }
        });
        // The version is unknown here, so it appears as "?" both in the log and in the Toast.
        assertTrue(phone.logged("E/NiagaraPrivateSpace: Niagara ?: inactive, the finder could not run"));
        ShadowLooper.idleMainLooper();
        assertEquals("Niagara Private Space doesn't support Niagara ? yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void targetMissingFromTheLauncherIsLoggedSummedUpAndTheTipFollows() throws Exception {
        Phone phone = new Phone("locked");
        // A host built with "Suggestions" lacks the suggestion targets. The log warns about the
        // check that was not found, lists both suggestion keys as missing, and the tip still
        // follows.
        phone.host = new framework.Host("Suggestions");
        phone.start();
        assertTrue(phone.logged("W/NiagaraPrivateSpace: Niagara 1.42.0 (5042): suggestion eligibility check not found"));
        assertTrue(phone.logged("inactive; without PRIVATE_SPACE (missing: SUGGESTION_ELIGIBILITY, SUGGESTION_ITEM)"));
        assertEquals(1, tipsAfterHomePage(phone).size());
    }

    private static HookRegistry find(Phone phone) {
        // try-with-resources closes the bridge once the finder has returned its registry.
        try (DexKitBridge bridge = DexKitBridge.Companion.create(phone.host.classLoader, true)) {
            return new LauncherFinder(bridge, new ErrorReporter(phone.module, "t")).findAll();
        }
    }

    @Test
    public void failedUnlockRowIsLeftOutAndTheOtherHooksKept() throws Exception {
        Phone phone = new Phone("locked");
        phone.module.attachFramework(new Framework());
        HookRegistry found = find(phone);
        ((Map<?, ?>) found.handles).remove(DescriptorKey.POP_UP_HOST);
        HookRegistry installed = new LauncherHookInstaller(phone.module, found, phone.host.classLoader,
                Set.of(HookCategory.UNLOCK_MESSAGE_ROW), new HookScheduler(phone.module)).createSession();
        // The state lists the category that was left out, and the handle count is two below the 14
        // of a full install.
        assertEquals(List.of(HookCategory.UNLOCK_MESSAGE_ROW), installed.getState());
        assertEquals(14 - 2, installed.getHandles().size());
        assertTrue(phone.logged("W/NiagaraPrivateSpace: UNLOCK_MESSAGE_ROW could not be installed and was left out"));
    }

    @Test
    public void duplicateSitesNameTheKeyAndItsMethods() throws Exception {
        HookRegistry found = find(new Phone("locked"));
        // A fresh find has no duplicate sites, so the description is empty.
        assertEquals("", NiagaraPrivateSpaceModule.describeDuplicateSites(found));
        Map<Object, Object> rows = (Map<Object, Object>) found.rowMap;
        List<Object> twice = new ArrayList<>(found.rowsFor(DescriptorKey.OTHER_HOME_ROWS));
        twice.addAll(found.rowsFor(DescriptorKey.FAVORITES_ROWS));
        // Appending the favorites rows to the other home rows puts a site in that list twice, and
        // the description names the key with the method, row.
        rows.put(DescriptorKey.OTHER_HOME_ROWS, twice);
        assertEquals(" (OTHER_HOME_ROWS: [row])", NiagaraPrivateSpaceModule.describeDuplicateSites(found));
    }

    private static UnsupportedVersionTip tip(Phone phone, HookOptions options) {
        // Builds the notice over empty handle and row maps, with version code 7 and name "7.0", so
        // only the options decide whether it is active.
        return new UnsupportedVersionTip(phone.module, new HookRegistry(Map.of(), Map.of()), phone.host.classLoader,
                InternalUtils.partition(options), new AppVersion(7, "7.0"), new HookScheduler(phone.module));
    }

    @Test
    public void shouldNotifyOnlyWhileInactiveAndOncePerVersionCode() throws Exception {
        Phone phone = new Phone("locked");
        phone.module.attachFramework(new Framework());
        UnsupportedVersionTip inactive = tip(phone, new HookOptions(Set.of()));
        // No keys found means inactive, so the notice is due.
        assertTrue(inactive.shouldNotify());
        inactive.showToast();
        // showToast does not record the version, so the notice is still due afterwards.
        assertTrue(inactive.shouldNotify());
        // Storing code 7 as the last notified version stops the notice for this version.
        phone.context.getSharedPreferences("niagara_private_space", 0).edit().putLong("last_notified_niagara_version_code", 7).commit();
        assertFalse(inactive.shouldNotify());
        // A full key set means active, so no notice is due even for a new version.
        assertFalse(tip(phone, new HookOptions(Set.of(DescriptorKey.values()))).shouldNotify());
    }

    @Test
    public void tipThatFailsFallsBackToAToastAndAHomePageThatNeverComesGivesUp() throws Exception {
        Phone phone = new Phone("locked").start();
        UnsupportedVersionTip notice = tip(phone, new HookOptions(Set.of()));
        Object tipManager = Phone.get(phone.launcher, "tipManager");
        LauncherHookInstaller members = new LauncherHookInstaller();
        members.homePageField = tipManager.getClass().getField("home");
        members.pausedField = tipManager.getClass().getField("paused");
        // Attempt 0 starts the retries on a real tip manager, reading its home and paused fields.
        notice.retryShowTip(tipManager, members, 0);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // After 61 seconds with no home page the retries give up, log it, and show no Toast.
        assertTrue(phone.logged("the home page did not come up in time"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A string in place of the tip manager makes showing the tip fail, which is logged and
        // turned into a Toast naming "7.0".
        notice.retryShowTip("not a tip manager", members, 0);
        assertTrue(phone.logged("showing the unsupported-version tip failed"));
        assertEquals("Niagara Private Space doesn't support Niagara 7.0 yet", ShadowToast.getTextOfLatestToast());
    }
}
