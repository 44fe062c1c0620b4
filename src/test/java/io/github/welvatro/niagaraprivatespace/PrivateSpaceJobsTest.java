/*
 * Runs the module end to end under Robolectric through Phone, a device whose private space is
 * "locked", "unlocked" or "absent". It covers which launcher loads start the module and what the
 * home rows show in each state. It also covers the unlock row of an emptied pop-up, a private
 * launch held back until the unlock, and the hookers that let menus, pickers, suggestions and
 * shortcuts see a private app differently.
 */
package io.github.welvatro.niagaraprivatespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import device.ShadowDeviceLauncherApps;
import device.ShadowDeviceUserManager;
import device.Device;
import framework.Framework;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import support.Phone;

@RunWith(RobolectricTestRunner.class)
public class PrivateSpaceJobsTest {
    @Test
    public void loadsOnlyIntoTheFirstLauncherPackageAndInstallsEveryHook() throws Exception {
        Phone phone = new Phone("locked");
        // The launcher loaded with false and another package loaded with true must both leave the
        // log empty, so only a first-package launcher load counts.
        phone.host.load(phone.module, "bitpit.launcher", false);
        phone.host.load(phone.module, "com.example.other", true);
        assertTrue(Framework.LINES.isEmpty());
        phone.start();
        // Exactly one line is logged on start, giving the version name and code and a count of 14
        // hooks.
        assertEquals(List.of("I/NiagaraPrivateSpace: Niagara 1.42.0 (5042): active; 14 hooks installed"), Framework.LINES);
    }

    @Test
    public void homeRowsHidePrivateAppsWhileLockedOrAbsentAndShowThemAsWorkAppsWhileUnlocked() throws Exception {
        // Locked and absent private spaces both drop the bank app from the rows, while unlocked
        // shows it marked as a work app.
        assertEquals(List.of("com.example.mail"), Phone.call(new Phone("locked").start().launcher, "favorites"));
        assertEquals(List.of("com.example.mail"), Phone.call(new Phone("absent").start().launcher, "drawer"));
        Object launcher = new Phone("unlocked").start().launcher;
        assertEquals(List.of("com.example.mail", "com.example.bank (work)"), Phone.call(launcher, "drawer"));
    }

    @Test
    public void emptiedPopUpGetsTheUnlockRowWhichAsksToUnlock() throws Exception {
        Phone phone = new Phone("locked").start();
        // A folder opened with every app still yields a single row while the private space is
        // locked.
        List<?> all = (List<?>) Phone.call(phone.launcher, "openFolder", Phone.get(phone.launcher, "apps"));
        assertEquals(1, all.size());
        // A folder holding only the private app would be left empty, so it receives the unlock row
        // instead.
        List<?> rows = (List<?>) Phone.call(phone.launcher, "openFolder", List.of(phone.app("com.example.bank")));
        Object row = rows.get(0);
        assertEquals("Private Space is locked. Tap to unlock", Phone.call(phone.launcher, "describe", row));
        // The click asks for the unlock, taking the private user out of quiet mode. The row's own
        // onClick never runs, so clicks stays 0.
        Phone.call(row, "onClick", phone.context, 0, new View(phone.context));
        assertFalse(ShadowDeviceUserManager.QUIET.contains(Device.PRIVATE_USER));
        assertEquals(0, Phone.get(row, "clicks"));
        // Once unlocked, the same folder shows the bank app as a work app instead of the unlock
        // row.
        rows = (List<?>) Phone.call(phone.launcher, "openFolder", List.of(phone.app("com.example.bank")));
        assertEquals("com.example.bank (work)", Phone.call(phone.launcher, "describe", rows.get(0)));
    }

    @Test
    public void privateAppLaunchedWhileLockedStartsOnlyAfterTheUnlock() throws Exception {
        Phone phone = new Phone("locked").start();
        Phone.call(phone.make("AppRow", phone.app("com.example.bank")), "launch", phone.context);
        // The launch is held back and only the unlock request is logged.
        assertTrue(phone.logged("asking to unlock the private space"));
        // Running the main looper delivers the unlock, after which the held component is started
        // as the private user.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("com.example.bank/.Main as user 11"), ShadowDeviceLauncherApps.STARTED);
    }

    @Test
    public void menusPickerSuggestionsAndShortcutsSeeAVisiblePrivateAppAsTheHookersSay() throws Exception {
        Phone phone = new Phone("unlocked").start();
        Object bank = phone.app("com.example.bank");
        // The long-press menu gets the options the launcher gives work apps, including the sheet's
        // entry.
        assertEquals("Open, App info, Uninstall, Sheet: Hide app", Phone.call(phone.launcher, "longPress", bank));
        assertEquals("com.example.mail, com.example.bank", Phone.call(phone.launcher, "picker", phone.make("SearchPickerFilter")));
        assertEquals("com.example.mail, com.example.bank", Phone.call(phone.launcher, "picker", phone.make("LeisurePickerFilter")));
        assertEquals("com.example.mail, com.example.bank", Phone.call(phone.launcher, "suggestions"));
        List<?> shortcuts = (List<?>) Phone.call(phone.host.classLoader.loadClass("bitpit.launcher.AddShortcutScreen"), "load", phone.context);
        // The shortcut screen's second entry reads the flag as false during the load.
        assertEquals(false, Phone.get(shortcuts.get(1), "privateSpace"));
        // runAs gave the flags back after each call
        assertEquals(true, Phone.get(bank, "privateSpace"));
    }

    @Test
    public void pickerAndSuggestionsLeaveOutAHiddenPrivateApp() throws Exception {
        Phone phone = new Phone("locked").start();
        // While locked, the picker and suggestions list only the personal app.
        assertEquals("com.example.mail", Phone.call(phone.launcher, "picker", phone.make("PickerFilter")));
        assertEquals("com.example.mail", Phone.call(phone.launcher, "suggestions"));
    }
}
