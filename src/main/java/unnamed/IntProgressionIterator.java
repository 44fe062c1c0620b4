/*
 * Yields an arithmetic sequence from next by step until it hands out the value equal to last;
 * IntProgression.iterator fills the fields, and a further next() throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator<Integer> {
    public int next;
    public boolean hasMore;
    public int last;
    public int step;

    @Override
    public final boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public final Integer next() {
        int value = this.next;
        // Equality works because the constructor aligns last to the step: first 1, step 3, last 7
        // yields 1, 4, 7.
        if (value == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
