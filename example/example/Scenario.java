/*
 * What the example shows: the device set up from the arguments, the module loaded into the
 * launcher stand-in by the framework stand-in, then what the launcher's user sees and does.
 */
package example;

import android.app.Application;
import android.view.View;
import android.widget.Toast;
import device.Device;
import device.ShadowDeviceLauncherApps;
import device.ShadowDeviceUserManager;
import framework.Host;
import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowDeviceLauncherApps.class, ShadowDeviceUserManager.class})
public final class Scenario {
    // Matches only a public method's name and parameter count, not its parameter types, so if two
    // overloads share a count, whichever getMethods lists first runs. A failure thrown inside the
    // target comes back wrapped in InvocationTargetException.
    static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void run() throws Exception {
        // An empty or missing property still yields one empty token, so every contains check below
        // is false; "--personal a.b,c.d --locked" becomes the three tokens "--personal",
        // "a.b,c.d", "--locked".
        List<String> args = Arrays.asList(System.getProperty("example.args", "").trim().split("\\s+"));
        // The token after a flag holds its comma-separated packages; a flag given as the last
        // token makes args.get throw IndexOutOfBoundsException.
        List<String> personal = args.contains("--personal") ? Arrays.asList(args.get(args.indexOf("--personal") + 1).split(",")) : List.of();
        List<String> privateApps = args.contains("--private") ? Arrays.asList(args.get(args.indexOf("--private") + 1).split(",")) : List.of();
        // "--absent" wins over "--unlocked", and with neither of them the private space starts
        // locked.
        String state = args.contains("--absent") ? "absent" : args.contains("--unlocked") ? "unlocked" : "locked";
        if (args.contains("--no-dexkit")) {
            System.setProperty("native.dir", "/nonexistent");
        }
        Application context = RuntimeEnvironment.getApplication();
        // The device is set up before the debug properties are overridden and before the module is
        // loaded.
        Device.setUp(context, personal, privateApps, state);
        // Both properties are set to "1" or "0" on every run, so a value from an earlier run
        // cannot carry over.
        ShadowSystemProperties.override("debug.niagaraps.unsupported", args.contains("--unsupported") ? "1" : "0");
        ShadowSystemProperties.override("debug.niagaraps.no_tip_system", args.contains("--no-tip-system") ? "1" : "0");
        System.out.println("device: personal " + personal + ", private " + privateApps + ", private space " + state);

        String leftOut = args.contains("--leave-out") ? args.get(args.indexOf("--leave-out") + 1) : null;
        Host host = leftOut == null ? new Host() : new Host(leftOut);
        // The module is loaded before any launcher class is touched below.
        host.load(new NiagaraPrivateSpaceModule(), "bitpit.launcher", true);

        ClassLoader loader = host.classLoader;
        // Launcher classes come only from host.classLoader, so they and their members are reached
        // through reflection rather than compiled references.
        Object launcher = loader.loadClass("bitpit.launcher.Launcher").getConstructor(android.content.Context.class).newInstance(context);
        List<?> apps = (List<?>) launcher.getClass().getField("apps").get(launcher);
        System.out.println("home, favorites: " + call(launcher, "favorites"));
        System.out.println("home, drawer: " + call(launcher, "drawer"));
        List<Object> privateFolder = new ArrayList<>();
        for (Object app : apps) {
            // The private folder holds the apps whose component package was listed after
            // "--private".
            if (privateApps.contains(((android.content.ComponentName) app.getClass().getField("component").get(app)).getPackageName())) {
                privateFolder.add(app);
            }
        }
        List<Object> unlockRows = new ArrayList<>();
        // The identity check on folder further down tells the two passes apart: the first lists
        // all apps, the second only the private ones.
        for (List<?> folder : List.of(apps, privateFolder)) {
            List<String> shown = new ArrayList<>();
            try {
                for (Object row : (List<?>) call(launcher, "openFolder", folder)) {
                    shown.add((String) launcher.getClass().getMethod("describe", Object.class).invoke(null, row));
                    // Unlock rows are only collected here, and are tapped after both folders have
                    // been printed.
                    if (row.getClass().getSimpleName().equals("EmptyPopUpRow")) {
                        unlockRows.add(row);
                    }
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                shown.add("not in this launcher (" + e.getCause() + ")");
            }
            System.out.println("folder of " + (folder == apps ? "all apps" : "the private apps") + ": " + shown);
        }
        for (Object row : unlockRows) {
            System.out.println("tap the folder's row \"" + launcher.getClass().getMethod("describe", Object.class).invoke(null, row) + "\"");
            call(row, "onClick", context, 0, new View(context));
            // Work the click posted to the main looper runs before the private folder is opened
            // again.
            ShadowLooper.idleMainLooper();
            List<String> after = new ArrayList<>();
            for (Object shown : (List<?>) call(launcher, "openFolder", privateFolder)) {
                after.add((String) launcher.getClass().getMethod("describe", Object.class).invoke(null, shown));
            }
            System.out.println("folder of the private apps after the unlock: " + after);
        }
        for (Object app : apps) {
            String label = (String) app.getClass().getField("label").get(app);
            System.out.println("long-press " + label + ": " + call(launcher, "longPress", app));
        }
        // Each filter is built with its no-argument constructor, and each is asked for its picker
        // list in turn.
        for (String filter : new String[]{"PickerFilter", "SearchPickerFilter", "LeisurePickerFilter"}) {
            Object picker = loader.loadClass("bitpit.launcher." + filter).getConstructor().newInstance();
            System.out.println("app picker (" + filter + "): " + call(launcher, "picker", picker));
        }
        // If the launcher has no suggestions method or class, this line reports the cause instead
        // of ending the run.
        try {
            System.out.println("suggestions: " + call(launcher, "suggestions"));
        } catch (ReflectiveOperationException | LinkageError e) {
            System.out.println("suggestions: not in this launcher (" + e.getCause() + ")");
        }
        System.out.println("Add shortcut: " + call(launcher, "addShortcutList"));
        for (Object app : apps) {
            // Each row is built from the launcher's first listed public constructor, which is
            // passed the app.
            Object row = loader.loadClass("bitpit.launcher.AppRow").getConstructors()[0].newInstance(app);
            System.out.println("tap " + call(row, "title"));
            call(row, "launch", context);
            // Anything the launch posted runs before the next app is tapped.
            ShadowLooper.idleMainLooper();
        }
        call(launcher, "homePageReady");
        // Runs main-looper tasks delayed by up to two seconds after the home page is reported
        // ready.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Object tipManager = launcher.getClass().getField("tipManager").get(launcher);
        System.out.println("tips on the home page: " + call(tipManager, "showTips", context));
        // Only the latest toast is printed, so an earlier toast from the taps above is not shown.
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("Toast: " + (toast == null ? "none" : ShadowToast.getTextOfLatestToast()));
    }
}
