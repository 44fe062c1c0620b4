/*
 * Stand-in for the hooking framework's side of XposedInterface: hooks go to HookTable, log lines
 * go to standard output with their priority and tag (and to LINES, for reading back), and the module's native library directory
 * is the build's target/native (system property native.dir).
 */
package framework;

import android.content.pm.ApplicationInfo;
import android.util.Log;
import io.github.libxposed.api.XposedInterface;
import java.lang.reflect.Executable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Framework implements XposedInterface {
    public static final List<String> LINES = new CopyOnWriteArrayList<>();

    @Override
    public HookBuilder hook(Executable origin) {
        return hooker -> HookTable.add(origin, hooker);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        String line = "VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE))) + "/" + tag + ": " + msg;
        LINES.add(line);
        System.out.println(line);
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr) {
        log(priority, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    @Override
    public ApplicationInfo getModuleApplicationInfo() {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = "io.github.welvatro.niagaraprivatespace";
        info.nativeLibraryDir = System.getProperty("native.dir", "target/native");
        return info;
    }
}
