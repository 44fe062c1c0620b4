/*
 * Static list and set helpers. They copy, convert, deduplicate or join collections, and they map
 * indexes for ReversedList. Most builders choose a result shape by size: a shared empty instance,
 * a single-element form, or a full copy. ReversedList and ReversedListIterator rely on
 * reversedIndex and reversedPosition to turn positions in the reversed view into positions in the
 * backing list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class CollectionUtilsKt extends CollectionHelpers {
    public static ArrayList plus(List list, ArrayList elements) {
        // The result is sized to hold both lists, so the two addAll calls never need to grow it.
        ArrayList result = new ArrayList(list.size() + elements.size());
        result.addAll(list);
        result.addAll(elements);
        return result;
    }

    /**
     * Requires exactly one element. An empty list throws NoSuchElementException, and a longer list
     * goes to DexQueryMapper.failArgument.
     */
    public static Object single(List list) {
        int size = list.size();
        if (size == 0) {
            throw new NoSuchElementException("List is empty.");
        }
        if (size == 1) {
            return list.get(0);
        }
        DexQueryMapper.failArgument("List has more than one element.");
        return null;
    }

    /**
     * Bits in defaults choose defaults for the arguments: 1 sets the separator to ", ", 2 sets an
     * empty prefix, 4 sets an empty postfix and 32 drops the transform. With 39, the list [a, b]
     * becomes "a, b". Other bits have no effect here.
     */
    public static String joinToString(Iterable iterable, String separator, String prefix, String postfix, Transformer transform, int defaults) {
        try {
            if ((defaults & 1) != 0) {
                separator = ", ";
            }
            if ((defaults & 2) != 0) {
                prefix = "";
            }
            if ((defaults & 4) != 0) {
                postfix = "";
            }
            if ((defaults & 32) != 0) {
                transform = null;
            }
            StringBuilder sb = new StringBuilder();
            int count = 0;
            sb.append(prefix);
            for (Object element : iterable) {
                // The separator is written only before the second and later elements, so [x] gives
                // just "x" and an empty iterable gives prefix plus postfix.
                if (count > 0) {
                    sb.append(separator);
                }
                InternalUtils.appendElement(sb, element, transform);
                count++;
            }
            sb.append(postfix);
            return sb.toString();
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static long[] toLongArray(ArrayList arrayList) {
        long[] result = new long[arrayList.size()];
        Iterator it = arrayList.iterator();
        int index = 0;
        while (it.hasNext()) {
            // Every element must be a Number, or the cast throws ClassCastException partway
            // through the fill.
            result[index] = ((Number) it.next()).longValue();
            index++;
        }
        return result;
    }

    public static Set toSet(ArrayList arrayList) {
        int size = arrayList.size();
        if (size != 0) {
            if (size != 1) {
                // Two or more elements go into a LinkedHashSet, which keeps first-seen order and
                // drops duplicates. One element gives an immutable singleton, and an empty list
                // gives DefaultOptions.INSTANCE.
                Set linkedHashSet = new LinkedHashSet(InternalUtils.mapCapacity(arrayList.size()));
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    linkedHashSet.add(it.next());
                }
                return linkedHashSet;
            }
            return Collections.singleton(arrayList.get(0));
        }
        return DefaultOptions.INSTANCE;
    }

    public static int[] toIntArray(ArrayList arrayList) {
        int[] result = new int[arrayList.size()];
        Iterator it = arrayList.iterator();
        int index = 0;
        while (it.hasNext()) {
            // intValue narrows wider numbers, so a Long of 4294967297 is stored as 1.
            result[index] = ((Number) it.next()).intValue();
            index++;
        }
        return result;
    }

    public static List distinct(List collection) {
        // The LinkedHashSet keeps the first occurrence of each value in order, so [b, a, b]
        // becomes [b, a].
        Set unique = new LinkedHashSet(collection);
        switch (unique.size()) {
            case 0:
                return EmptyReadOnlyList.INSTANCE;
            case 1:
                Object single = unique instanceof List ? ((List) unique).get(0) : unique.iterator().next();
                return InternalUtils.listOf(single);
            default:
                return new ArrayList(unique);
        }
    }

    public static List optimizeReadOnlyList(Collection collection) {
        // An empty collection gives the shared empty list and a single element gives
        // singletonList. Anything larger is copied into a new ArrayList.
        int size = collection.size();
        if (size == 0) {
            return EmptyReadOnlyList.INSTANCE;
        }
        if (size != 1) {
            return new ArrayList(collection);
        }
        Object single = collection instanceof List ? ((List) collection).get(0) : collection.iterator().next();
        return InternalUtils.listOf(single);
    }

    /**
     * Maps index i in the reversed view to size - 1 - i in the backing list. With size 4, index 0
     * becomes 3 and index 3 becomes 0. Index 4 or -1 throws.
     */
    public static final int reversedIndex(ReversedList list, int index) {
        if (index < 0 || index > list.size() - 1) {
            throw new IndexOutOfBoundsException("Element index " + index + " must be in range [" + new IntProgression(0, list.size() - 1, 1) + "].");
        }
        return (list.size() - 1) - index;
    }

    /**
     * Positions may equal size because they mark insertion points between elements. With size 4,
     * position 0 maps to 4, the end of the backing list, and position 4 maps to 0.
     */
    public static final int reversedPosition(ReversedList list, int positionIndex) {
        if (positionIndex < 0 || positionIndex > list.size()) {
            throw new IndexOutOfBoundsException("Position index " + positionIndex + " must be in range [" + new IntProgression(0, list.size(), 1) + "].");
        }
        return list.size() - positionIndex;
    }

    // Rethrows the throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
