/*
 * An Xposed hooker for menu and tip intercept points, with the branch chosen by the kind byte. The
 * types held in target and owner depend on the kind. Kind 0 uses a Field and an ItemFlags, kind 1
 * an UnsupportedVersionTip and a LauncherHookInstaller, and the default branch an ItemFlags and a ProfileScope.
 * Both fields must be set to match before the hook fires, or the casts throw.
 */
package unnamed;


import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Field;

public final class ProfileMenuHooker implements XposedInterface.Hooker {
    public Object target;
    public Object owner;
    private final byte hookKind;

    public ProfileMenuHooker(byte kind) {
        this.hookKind = kind;
    }

    public final Object intercept(XposedInterface.Chain chain) {
        try {
            switch (this.hookKind) {
                case 0:
                    Field field = (Field) this.target;
                    ItemFlags flags = (ItemFlags) this.owner;
                    // The item is read from argument 0 through the reflected field, and a null
                    // item lets the call proceed unchanged.
                    Object item = field.get(chain.getArg(0));
                    if (item == null) {
                        return chain.proceed();
                    }
                    ProfileType appProfile = flags.kindOf(item);
                    boolean hidden = InternalUtils.isPrivateProfileUnavailable(appProfile);
                    // Non-private items keep their profile and hidden private items stay PRIVATE,
                    // while visible private items run as WORK.
                    ProfileType profile = appProfile != ProfileType.PRIVATE ? appProfile : appProfile == ProfileType.PRIVATE ? hidden ? appProfile : ProfileType.WORK : ProfileType.WORK;
                    ChainInvoker chainInvoker = new ChainInvoker((byte) 0);
                    chainInvoker.value = chain;
                    return flags.runAs(item, profile, chainInvoker);
                case 1:
                    UnsupportedVersionTip tip = (UnsupportedVersionTip) this.target;
                    LauncherHookInstaller installer = (LauncherHookInstaller) this.owner;
                    // The original runs first; a HookInstallTask is then posted to the tip
                    // handler, so the update happens later on that handler's thread rather than
                    // inside this call.
                    Object original = chain.proceed();
                    Object thisObject = chain.getThisObject();
                    if (thisObject != null) {
                        HookInstallTask task = new HookInstallTask();
                        task.host = tip;
                        task.target = thisObject;
                        task.installer = installer;
                        tip.handler.post(task);
                    } else {
                        // Without a receiver, the case is reported through
                        // DexQueryMapper.failState, and null is returned in place of the original
                        // result.
                        DexQueryMapper.failState("the tip manager is unknown");
                        original = null;
                    }
                    return original;
                default:
                    ItemFlags appFlags = (ItemFlags) this.owner;
                    ProfileScope scope = (ProfileScope) this.target;
                    Object app = chain.getArg(0);
                    if (app == null) {
                        return chain.proceed();
                    }
                    ProfileType ownProfile = appFlags.kindOf(app);
                    boolean privateHidden = InternalUtils.isPrivateProfileUnavailable(ownProfile);
                    ProfileType shownProfile = ownProfile != ProfileType.PRIVATE ? ownProfile : ownProfile == ProfileType.PRIVATE ? privateHidden ? ownProfile : ProfileType.WORK : ProfileType.WORK;
                    // When the scope is PERSONAL_APPS_ONLY, a visible private item is first mapped
                    // to WORK and then to PERSONAL. A hidden private item stays PRIVATE.
                    boolean personalOnly = ownProfile == ProfileType.PRIVATE && scope == ProfileScope.PERSONAL_APPS_ONLY;
                    ChainInvoker chainInvoker2 = new ChainInvoker((byte) 2);
                    chainInvoker2.value = chain;
                    return appFlags.runAs(app, shownProfile == ProfileType.WORK && personalOnly ? ProfileType.PERSONAL : shownProfile, chainInvoker2);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
