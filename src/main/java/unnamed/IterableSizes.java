/*
 * Sizes a list for the elements of an iterable.
 */
package unnamed;

import java.util.Collection;

public final class IterableSizes {
    /** The collection's size, or 10 for an iterable of unknown size. */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
