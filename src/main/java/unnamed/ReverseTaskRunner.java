/*
 * Runs a list of Producer tasks backwards and lets every task run even when earlier ones throw.
 * Afterwards it throws the first failure caught, with the later ones attached to it as suppressed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.ListIterator;

public final class ReverseTaskRunner {
    public int count;
    public ArrayList items;
    public static final ThreadLocal current = new ThreadLocal();

    /** Runs every task from last to first; later failures are added as suppressed to the first one. */
    public static void runReversed(ReversedList list) {
        try {
            ListIterator iterator = list.listIterator(0);
            Throwable first = null;
            while (true) {
                // Steps the wrapped iterator with hasPrevious and previous, so the walk goes from
                // the end toward the start.
                ListIterator delegate = ((ReversedListIterator) iterator).delegate;
                if (!delegate.hasPrevious()) {
                    break;
                }
                Producer task = (Producer) delegate.previous();
                try {
                    task.invoke();
                }
                catch (final Throwable value) {
                    if (first != null) {
                        InternalUtils.addSuppressedCompat(first, value);
                        continue;
                    }
                    first = value;
                }
            }
            if (first != null) {
                // Thrown as it is, even when checked.
                throw first;
            }
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * The erased cast throws the given throwable unchanged, checked or not; the return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
