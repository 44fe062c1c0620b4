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
                    Object objProceed = chain.proceed();
                    Object app = chain.getArg(0);
                    if (objProceed == null) {
                        return objProceed;
                    }
                    if (app == null) {
                        return objProceed;
                    }
                    ItemFlags unlocker = this.manager;
                    ProfileType profileType = unlocker.kindOf(app);
                    boolean hidden = InternalUtils.isPrivateProfileUnavailable(profileType);
                    return profileType == ProfileType.PRIVATE && hidden ? null : objProceed;
                // After the original runs, the object's own personal and private flags are
                // rewritten to match the displayed profile.
                case 1:
                    Object objProceed2 = chain.proceed();
                    Object thisObject = chain.getThisObject();
                    if (thisObject != null) {
                        ItemFlags holder = this.manager;
                        ProfileType profileType2 = holder.kindOf(thisObject);
                        boolean hidden2 = InternalUtils.isPrivateProfileUnavailable(profileType2);
                        ProfileType profileType3 = ProfileType.PRIVATE;
                        // A private item that is not hidden is shown as a work item
                        ProfileType derivedType = profileType2 == profileType3 && !hidden2 ? ProfileType.WORK : profileType2;
                        // The flags are written only when the derived type differs from the
                        // current one, so unchanged objects are never touched. For example, a
                        // visible private item becomes WORK, and both booleans are set to false.
                        if (derivedType != holder.kindOf(thisObject)) {
                            // Both writes happen under the shared LOCK, so other holders of that
                            // lock never see one flag changed without the other.
                            ItemFlags.LOCK.lock();
                            try {
                                holder.personalField.setBoolean(thisObject, derivedType == ProfileType.PERSONAL);
                                holder.privateField.setBoolean(thisObject, derivedType == profileType3);
                            } finally {
                                ItemFlags.LOCK.unlock();
                            }
                        }
                    }
                    return objProceed2;
                case 2:
                    Object app2 = chain.getArg(0);
                    if (app2 == null) {
                        return chain.proceed();
                    }
                    ItemFlags unlocker2 = this.manager;
                    ProfileType appProfile = unlocker2.kindOf(app2);
                    // Here every private item runs as WORK whether hidden or not. ChainInvoker
                    // kind 1 simply proceeds the chain inside runAs.
                    ProfileType profile = appProfile == ProfileType.PRIVATE ? ProfileType.WORK : appProfile;
                    ChainInvoker chainInvoker = new ChainInvoker((byte) 1);
                    chainInvoker.value = chain;
                    Object result = unlocker2.runAs(app2, profile, chainInvoker);
                    return result;
                default:
                    // This branch reads the item from argument 2. When the item is private and
                    // hidden, the original method is skipped and null is returned.
                    Object app3 = chain.getArg(2);
                    if (app3 == null) {
                        DexQueryMapper.failState("the picker row step has no app");
                        return null;
                    }
                    ItemFlags unlocker3 = this.manager;
                    ProfileType appProfile2 = unlocker3.kindOf(app3);
                    boolean hidden4 = InternalUtils.isPrivateProfileUnavailable(appProfile2);
                    return appProfile2 != ProfileType.PRIVATE || !hidden4 ? chain.proceed() : null;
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
