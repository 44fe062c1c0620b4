/*
 * Test helper: a phone with the personal app com.example.mail and the private app
 * com.example.bank, the module loaded into the launcher stand-in by the framework stand-in, and
 * reflective access to the launcher's objects.
 */
package support;

import android.app.Application;
import device.Device;
import framework.Framework;
import framework.Host;
import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;
import java.lang.reflect.Method;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

public final class Phone {
    /**
     * The Robolectric application; Device.setUp hangs the personal and private apps on it.
     */
    public final Application context = RuntimeEnvironment.getApplication();
    public final NiagaraPrivateSpaceModule module = new NiagaraPrivateSpaceModule();
    /**
     * A new Host is made by each constructor call; start loads the module into it.
     */
    public Host host;
    /**
     * Null until start runs; app() reads its apps list, so app() must come after start().
     */
    public Object launcher;

    /** state is locked, unlocked or absent; debug holds the debug switches to turn on. */
    public Phone(String state, String... debug) throws Exception {
        // Resets every shadow list before filling them, so an earlier Phone's users, quiet mode
        // and started activities do not carry over.
        Device.setUp(this.context, List.of("com.example.mail"), List.of("com.example.bank"), state);
        List<String> switches = List.of(debug);
        // Each switch is written either way: for example, Phone("locked",
        // "debug.niagaraps.unsupported") sets that key to "1" and no_tip_system to "0", so a
        // switch turned on by an earlier Phone does not stay on.
        for (String key : new String[]{"debug.niagaraps.unsupported", "debug.niagaraps.no_tip_system"}) {
            ShadowSystemProperties.override(key, switches.contains(key) ? "1" : "0");
        }
        // Cleared here so that logged() sees only lines written after this Phone was built.
        Framework.LINES.clear();
        this.host = new Host();
    }

    public Phone start() throws Exception {
        this.host.load(this.module, "bitpit.launcher", true);
        // Built through the host's class loader, so the launcher is the class the module was
        // loaded against.
        this.launcher = make("Launcher", this.context);
        return this;
    }

    public Object make(String launcherClass, Object... args) throws Exception {
        Class<?> type = this.host.classLoader.loadClass("bitpit.launcher." + launcherClass);
        // Takes the first public constructor that reflection lists; that order is unspecified, so
        // a class built through make should have just one public constructor.
        return type.getConstructors()[0].newInstance(args);
    }

    public static Object call(Object target, String name, Object... args) throws Exception {
        // A Class target means a static call, made with a null receiver.
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            // Matches on name and argument count only, so of two public overloads with the same
            // count, whichever getMethods lists first is invoked; only public methods, inherited
            // ones included, are found.
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                return method.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    public static Object get(Object target, String field) throws Exception {
        // Only public fields of the runtime class or its supertypes are reachable this way.
        return target.getClass().getField(field).get(target);
    }

    /** The launcher's app whose package is packageName. */
    public Object app(String packageName) throws Exception {
        for (Object app : (List<?>) get(this.launcher, "apps")) {
            // A substring match on the component's text, so the first app whose component merely
            // contains packageName is returned.
            if (get(app, "component").toString().contains(packageName)) {
                return app;
            }
        }
        // An AssertionError fails the calling test and names the package that was not found.
        throw new AssertionError(packageName);
    }

    public boolean logged(String part) {
        return Framework.LINES.stream().anyMatch(line -> line.contains(part));
    }
}
