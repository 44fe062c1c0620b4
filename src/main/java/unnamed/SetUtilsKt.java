/*
 * Set helpers that return new sets and leave their input unchanged.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SetUtilsKt extends InternalUtils {
    public static LinkedHashSet minusElement(Set set, Object element) {
        // Copies the set in iteration order and skips only the first element equal to the given
        // one, using a null-safe check. So {a, b, c} minus b gives {a, c}, and an absent element
        // gives an equal copy.
        LinkedHashSet result = new LinkedHashSet(InternalUtils.mapCapacity(set.size()));
        boolean removed = false;
        for (Object item : set) {
            boolean keep = true;
            if (!removed && InternalUtils.equalsNullSafe(item, element)) {
                keep = false;
                removed = true;
            }
            if (keep) {
                result.add(item);
            }
        }
        return result;
    }
}
