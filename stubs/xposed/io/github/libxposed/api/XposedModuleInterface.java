/*
 * Stand-in for the libxposed API's XposedModuleInterface: the package-ready callback and its
 * parameter.
 */
package io.github.libxposed.api;

import android.content.pm.ApplicationInfo;

public interface XposedModuleInterface {
    default void onPackageReady(PackageReadyParam param) {
    }

    interface PackageReadyParam {
        String getPackageName();

        ApplicationInfo getApplicationInfo();

        ClassLoader getClassLoader();

        boolean isFirstPackage();
    }
}
