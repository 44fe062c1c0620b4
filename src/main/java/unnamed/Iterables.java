/*
 * Counting helpers for the finder's lists.
 */
package unnamed;

import java.util.Collection;

public final class Iterables {
    public static int count(Iterable iterable) {
        if (iterable instanceof Collection) {
            return ((Collection) iterable).size();
        }
        int count = 0;
        for (Object ignored : iterable) {
            count++;
        }
        return count;
    }

    /** The capacity a list needs to take every element of rows. */
    public static int toCollection(Iterable rows) {
        return count(rows);
    }
}
