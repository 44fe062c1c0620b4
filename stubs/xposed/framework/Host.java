/*
 * Stand-in for the framework loading a module into an app: it makes the launcher's class loader
 * (LauncherClassLoader over launcher.dir/classes), attaches the framework to the module and
 * calls onPackageReady for bitpit.launcher, whose APK (launcher.dir/launcher.apk) is the
 * ApplicationInfo's sourceDir. Classes named in leftOut are left out of the launcher, as if a
 * launcher version lacked them.
 */
package framework;

import android.content.pm.ApplicationInfo;
import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.stream.Stream;
import java.net.URL;

public final class Host {
    public final ClassLoader classLoader;

    public Host(String... leftOut) throws IOException {
        File launcherDir = new File(System.getProperty("launcher.dir", "target/launcher"));
        Path classDir = new File(launcherDir, "classes").toPath();
        if (leftOut.length > 0) {
            Path copy = Files.createTempDirectory("launcher");
            try (Stream<Path> files = Files.walk(classDir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Path target = copy.resolve(classDir.relativize(file).toString());
                    if (!Arrays.asList(leftOut).contains(file.getFileName().toString().replace(".class", ""))) {
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            classDir = copy;
        }
        URL classes = classDir.toUri().toURL();
        this.classLoader = new LauncherClassLoader(new URL[]{classes}, Host.class.getClassLoader());
    }

    public void load(XposedModule module, String packageName, boolean isFirstPackage) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        info.sourceDir = new File(System.getProperty("launcher.dir", "target/launcher"), "launcher.apk").getAbsolutePath();
        ClassLoader loader = this.classLoader;
        module.attachFramework(new Framework());
        module.onPackageReady(new XposedModuleInterface.PackageReadyParam() {
            @Override
            public String getPackageName() {
                return packageName;
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }

            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }

            @Override
            public boolean isFirstPackage() {
                return isFirstPackage;
            }
        });
    }
}
