/*
 * Throwable.addSuppressed found by reflection, or null where it is missing.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectedMethods {
    public static final Method addSuppressed = find();

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (Throwable e) {
            return null;
        }
    }
}
