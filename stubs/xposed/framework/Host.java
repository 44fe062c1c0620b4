/*
 * Stand-in for the framework loading a module into an app: it makes the launcher's class loader
 * (LauncherClassLoader over launcher.dir/classes), attaches the framework to the module and
 * calls onPackageReady for bitpit.launcher, whose APK (launcher.dir/launcher.apk) is the
 * ApplicationInfo's sourceDir.
 */
package framework;

import android.content.pm.ApplicationInfo;
import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class Host {
    public final ClassLoader classLoader;

    public Host() throws MalformedURLException {
        File launcherDir = new File(System.getProperty("launcher.dir", "target/launcher"));
        URL classes = new File(launcherDir, "classes").toURI().toURL();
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
