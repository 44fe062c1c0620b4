/*
 * Produces a lazy sequence from a generator frame. The first element comes from the frame's bridge
 * producer. Each later element comes from feeding the previous element to the frame's reporter,
 * and the sequence ends at the first null result. Both hasNext and next compute at most one
 * element and only when the state is negative.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LazySequenceIterator implements Iterator {
    public Object nextValue;
    // -2: nothing computed yet, -1: value handed out, 0: done, 1: value ready
    public int state;
    public LauncherFinder generator;

    @Override
    public final boolean hasNext() {
        if (this.state < 0) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state < 0) {
            computeNext();
        }
        if (this.state == 0) {
            throw new NoSuchElementException();
        }
        Object next = this.nextValue;
        this.state = -1;
        return next;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final void computeNext() {
        // State -2 means nothing has been produced yet, so the bridge supplies the seed. Otherwise
        // the previous value is passed on; a seed A with f(A)=B and f(B)=null yields A, then B,
        // then stops.
        Object next = this.state == -2 ? ((ChainInvoker) this.generator.bridge).invoke() : ((DexQueryMapper) this.generator.reporter).invoke(this.nextValue);
        this.nextValue = next;
        // A null result sets state 0 for good, so hasNext stays false and next throws from then
        // on.
        this.state = next == null ? 0 : 1;
    }
}
