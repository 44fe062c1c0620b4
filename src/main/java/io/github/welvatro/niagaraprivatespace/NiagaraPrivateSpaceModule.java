/*
 * When Niagara Launcher ("bitpit.launcher") first loads, this module reads the launcher's version
 * from its APK, loads the dexkit native library, finds hook targets in an open DexKit session and
 * installs them. onPackageReady builds a version tag and passes the LauncherFinder's HookRegistry
 * to installHooks. installHooks removes features switched off by debug properties, installs the
 * rest and logs a summary. When installation is inactive or fails, and also when the finder itself
 * throws, the code may show an UnsupportedVersionTip instead.
 */
package io.github.welvatro.niagaraprivatespace;

import android.content.Context;
import android.util.Log;

import io.github.libxposed.api.XposedModule;
import io.github.libxposed.api.XposedModuleInterface;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.luckypray.dexkit.DexKitBridge;

import unnamed.UnsupportedVersionTip;
import unnamed.SourceIterator;
import unnamed.HookCategory;
import unnamed.EmptyHookSet;
import unnamed.DefaultOptions;
import unnamed.FeatureSet;
import unnamed.EnumEntryList;
import unnamed.LauncherFinder;
import unnamed.HookScheduler;
import unnamed.ErrorReporter;
import unnamed.HookOptions;
import unnamed.CollectionUtilsKt;
import unnamed.DescriptorKey;
import unnamed.HookRegistry;
import unnamed.AppVersion;
import unnamed.SetUtilsKt;
import unnamed.LauncherHookInstaller;
import unnamed.CompatibilityFlags;
import unnamed.InternalUtils;

/**
 * Xposed module that hooks Niagara Launcher.
 */
public final class NiagaraPrivateSpaceModule extends XposedModule {
  public static final int NONE = 0;

  /**
   * Collects every DescriptorKey with more than one registry row and formats it as "NAME:
   * [sites]", wrapped in " (" and ")". Each site keeps only the method part of the descriptor. For
   * example, "Lfoo;->bar(I)V" loses "(I)V" and then everything up to its last "->", leaving "bar".
   * Sites are gathered into a set, so repeated names collapse into one.
   */
  public static String describeDuplicateSites(final HookRegistry rows) {
    final EnumEntryList keys = DescriptorKey.ENTRIES;
    final var duplicates = new ArrayList<DescriptorKey>();
    final var iterator = new SourceIterator(keys);
    while (iterator.hasNext()) {
      final var key = (DescriptorKey) iterator.next();
      if (rows.rowsFor(key).size() > 1) {
        duplicates.add(key);
      }
    }
    // The empty result leaves the success log line unchanged when it is concatenated there.
    if (duplicates.isEmpty()) {
      return "";
    }
    return CollectionUtilsKt.joinToString(duplicates, null, " (", ")",
        key -> ((DescriptorKey) key).name()
            + ": " + rows.rowsFor((DescriptorKey) key).stream()
            .map(m -> ((org.luckypray.dexkit.result.MethodData) m).descriptor()
                .replaceAll("\\(.*$", "")
                .replaceAll("^.*->", ""))
            .collect(Collectors.toSet()), 25);
  }

  public final void installHooks(
      final HookRegistry registry,
      final ClassLoader classLoader,
      final String tag,
      final AppVersion versionInfo
  ) {
    final var unsupported = InternalUtils.getSystemProperty("debug.niagaraps.unsupported");
    final var noTipSystem = InternalUtils.getSystemProperty("debug.niagaraps.no_tip_system");
    final var flags = new CompatibilityFlags(unsupported, noTipSystem);
    if (unsupported || noTipSystem) {
      log(Log.INFO, "NiagaraPrivateSpace", tag + ": debug switches on: " + flags);
    }
    var hooks = ((HookOptions) registry.getState()).getFeatures();
    // Debug switches remove single features before partitioning: "unsupported" drops APP_LAUNCH
    // and "no_tip_system" drops TIP_MANAGER.
    if (unsupported) {
      hooks = SetUtilsKt.minusElement(hooks, DescriptorKey.APP_LAUNCH);
    }
    if (noTipSystem) {
      hooks = SetUtilsKt.minusElement(hooks, DescriptorKey.TIP_MANAGER);
    }
    var features = InternalUtils.partition(new HookOptions(hooks));
    // Hooks are only attempted when the partitioned set is active. Otherwise a warning is logged
    // and control falls through to the tip path.
    if (features.isActive()) {
      try {
        LauncherHookInstaller hooker = new LauncherHookInstaller(
            this, registry, classLoader, features.enabledHooks(), new HookScheduler(this));
        // The session's state lists classes, logged one per line, and its handles give the count
        // of installed hooks.
        final var installedHooks = hooker.createSession();
        log(Log.INFO, "NiagaraPrivateSpace",
            tag + ": " + features.summary().concat(describeDuplicateSites(registry)) +
                CollectionUtilsKt.joinToString(installedHooks.getState(), "", null, null,
                    category -> "\n    " + ((HookCategory) category).getName(), 30
                ) + "; " + installedHooks.getHandles().size() + " hooks installed");
        // Returning here skips the fallback tip after a successful install.
        return;
      } catch (final Throwable error) {
        log(Log.ERROR, "NiagaraPrivateSpace", tag + ": inactive, installing the hooks failed and none were kept", error);
      }
    } else {
      log(Log.WARN, "NiagaraPrivateSpace", tag + ": " + features.summary());
    }

    // keep only the tip system hooks; all others join the retained list
    final var tipHooks = new ArrayList<DescriptorKey>();
    final var otherHooks = new ArrayList<DescriptorKey>();
    // Splits the hooks so that tip-system hooks form the new set and every other hook is appended
    // to the retained list.
    for (final var h : features.getHooks()) {
      if (h.getCategory() == HookCategory.TIP_SYSTEM) {
        tipHooks.add(h);
        continue;
      }
      otherHooks.add(h);
    }
    features = new FeatureSet(tipHooks, CollectionUtilsKt.plus(otherHooks, features.getRetained()));

    // The tip is shown only when this reduced tip-only set is inactive.
    if (!features.isActive()) {
      new UnsupportedVersionTip(this, registry, classLoader, features, versionInfo, new HookScheduler(this)).notifyUser();
    }
  }

  @Override
  public final void onPackageReady(final XposedModuleInterface.PackageReadyParam param) {
    // Runs only for the first package in the process and only for Niagara. equalsNullSafe
    // tolerates a null package name.
    if (!param.isFirstPackage() || !InternalUtils.equalsNullSafe(param.getPackageName(), "bitpit.launcher")) {
      return;
    }
    AppVersion versionInfo = null;
    try {
      // The system Context is obtained through reflection on ActivityThread so that the APK at
      // sourceDir can be parsed for its version.
      final var activityThreadClass = Class.forName("android.app.ActivityThread");
      final var activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
      final var context = (Context) activityThreadClass.getMethod("getSystemContext").invoke(activityThread);
      final var packageInfo = context.getPackageManager().getPackageArchiveInfo(param.getApplicationInfo().sourceDir, 0);
      if (packageInfo != null) {
        final var versionName = packageInfo.versionName;
        versionInfo = new AppVersion(
            packageInfo.getLongVersionCode(),
            versionName == null ? "?" : versionName
        );
      }
    } catch (final Throwable ignored) {
      // the version stays unknown
    }
    // Produces "Niagara ?" when the version could not be read.
    final var tag = "Niagara " + (versionInfo != null ? versionInfo : "?");

    try {
      try {
        // Tries the default library path first, then the module's own nativeLibraryDir.
        System.loadLibrary("dexkit");
      } catch (final UnsatisfiedLinkError ignored) {
        System.load(getModuleApplicationInfo().nativeLibraryDir + "/libdexkit.so");
      }

      final var classLoader = param.getClassLoader();
      // Try-with-resources keeps the DexKit session open through both finding and installing, and
      // closes it afterwards.
      try (final var session = DexKitBridge.Companion.create(classLoader, true)) {
        final var errorReporter = new ErrorReporter(this, tag);
        installHooks(new LauncherFinder(session, errorReporter).findAll(), classLoader, tag, versionInfo);
      }
    } catch (final Throwable error) {
      log(Log.ERROR, "NiagaraPrivateSpace", tag + ": inactive, the finder could not run", error);
      // When the finder cannot run, the tip uses default options and an empty registry.
      final var features = InternalUtils.partition(new HookOptions(DefaultOptions.INSTANCE));
      final var hooks = new HookRegistry(EmptyHookSet.INSTANCE, EmptyHookSet.INSTANCE);
      final var classLoader = param.getClassLoader();
      new UnsupportedVersionTip(this, hooks, classLoader, features, versionInfo, new HookScheduler(this)).notifyUser();
    }
  }
}
