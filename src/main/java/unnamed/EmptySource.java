/*
 * Shared markers: EMPTY iterates nothing, EMPTY_VALUE is the result of steps that return nothing,
 * and UNINITIALIZED marks a SyncLazy that has not run yet.
 */
package unnamed;

import java.util.Collections;

public final class EmptySource {
    public static final IterableSource EMPTY = () -> Collections.emptyIterator();
    public static final Object EMPTY_VALUE = new Object() {
        @Override
        public String toString() {
            return "kotlin.Unit";
        }
    };
    public static final Object UNINITIALIZED = new Object();
}
