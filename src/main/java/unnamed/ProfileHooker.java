/*
 * An Xposed hooker whose behaviour is set by the kind byte, so one class serves four intercept
 * points. Each branch asks the manager's ItemFlags for the item's profile and checks
 * InternalUtils.isPrivateProfileUnavailable to decide whether a private item is hidden or shown. The manager field
 * must be set before the hook fires. Kinds 0 and 3 suppress hidden private items, kind 1 rewrites
 * an object's profile flags, and kind 2 runs the original call under an adjusted profile.
 */
package unnamed;

import io.github.libxposed.api.XposedInterface;

public final class ProfileHooker implements XposedInterface.Hooker {
    private final byte hookKind;
    public ItemFlags manager;

    public ProfileHooker(byte kind) {
        this.hookKind = kind;
    }

    public final Object intercept(XposedInterface.Chain chain) {
        try {
            switch (this.hookKind) {
                case 0:
                    // The original method always runs first. Its result is replaced by null only
                    // when argument 0 is a private item and isPrivateProfileUnavailable is true for it.
                    Object proceeded = chain.proceed();
                    Object app = chain.getArg(0);
                    if (proceeded == null) {
                        return proceeded;
                    }
                    if (app == null) {
                        return proceeded;
                    }
                    ProfileType profileType = this.manager.kindOf(app);
                    boolean hidden = InternalUtils.isPrivateProfileUnavailable(profileType);
                    return profileType == ProfileType.PRIVATE && hidden ? null : proceeded;
                // After the original runs, the object's own personal and private flags are
                // rewritten to match the displayed profile.
                case 1:
                    Object original = chain.proceed();
                    Object thisObject = chain.getThisObject();
                    if (thisObject != null) {
                        ItemFlags holder = this.manager;
                        ProfileType currentType = holder.kindOf(thisObject);
                        boolean privateHidden = InternalUtils.isPrivateProfileUnavailable(currentType);
                        // A private item that is not hidden is shown as a work item
                        ProfileType derivedType = currentType == ProfileType.PRIVATE && !privateHidden ? ProfileType.WORK : currentType;
                        // The flags are written only when the derived type differs from the
                        // current one, so unchanged objects are never touched. For example, a
                        // visible private item becomes WORK, and both booleans are set to false.
                        if (derivedType != holder.kindOf(thisObject)) {
                            // Both writes happen under the shared LOCK, so other holders of that
                            // lock never see one flag changed without the other.
                            ItemFlags.LOCK.lock();
                            try {
                                holder.personalField.setBoolean(thisObject, derivedType == ProfileType.PERSONAL);
                                holder.privateField.setBoolean(thisObject, derivedType == ProfileType.PRIVATE);
                            } finally {
                                ItemFlags.LOCK.unlock();
                            }
                        }
                    }
                    return original;
                case 2:
                    Object launchedApp = chain.getArg(0);
                    if (launchedApp == null) {
                        return chain.proceed();
                    }
                    ProfileType appProfile = this.manager.kindOf(launchedApp);
                    // Here every private item runs as WORK whether hidden or not. ChainInvoker
                    // kind 1 simply proceeds the chain inside runAs.
                    ProfileType profile = appProfile == ProfileType.PRIVATE ? ProfileType.WORK : appProfile;
                    ChainInvoker chainInvoker = new ChainInvoker((byte) 1);
                    chainInvoker.value = chain;
                    return this.manager.runAs(launchedApp, profile, chainInvoker);
                default:
                    // This branch reads the item from argument 2. When the item is private and
                    // hidden, the original method is skipped and null is returned.
                    Object rowApp = chain.getArg(2);
                    if (rowApp == null) {
                        DexQueryMapper.failState("the picker row step has no app");
                        return null;
                    }
                    ProfileType rowProfile = this.manager.kindOf(rowApp);
                    boolean rowHidden = InternalUtils.isPrivateProfileUnavailable(rowProfile);
                    return rowProfile != ProfileType.PRIVATE || !rowHidden ? chain.proceed() : null;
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
