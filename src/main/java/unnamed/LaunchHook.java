/*
 * Hooks the app launch method: a private app launched while the private space is locked is not
 * started; its component waits in the HookContext and the unlock is asked for instead.
 */
package unnamed;

import io.github.libxposed.api.XposedInterface;
import java.lang.reflect.Field;

public final class LaunchHook implements XposedInterface.Hooker {
    public HookContext context;
    /** The ComponentName field of the app item. */
    public Field componentField;
    /** The launch method's own field that holds the app item. */
    public Field targetField;

    @Override
    public Object intercept(XposedInterface.Chain chain) throws Throwable {
        Object item = this.targetField.get(chain.getThisObject());
        if (item == null || this.context.fields.kindOf(item) != ProfileType.PRIVATE
                || !InternalUtils.isPrivateProfileUnavailable(ProfileType.PRIVATE)) {
            return chain.proceed();
        }
        synchronized (this.context.pendingRequest) {
            this.context.pendingRequest.value = this.componentField.get(item);
        }
        this.context.requestUnlock();
        return null;
    }
}
