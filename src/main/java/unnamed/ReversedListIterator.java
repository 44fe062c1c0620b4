/*
 * A ListIterator over a ReversedList that swaps direction on a delegate iterator of the backing
 * list. next and previous trade places, and both indexes are mapped through size - 1. The delegate
 * must start at the position given by CollectionUtilsKt.reversedPosition, which
 * ReversedList.listIterator provides.
 */
package unnamed;

import java.util.ListIterator;

public final class ReversedListIterator implements ListIterator {
    public ListIterator delegate;
    public ReversedList list;

    @Override
    public final void add(Object element) {
        // After the delegate inserts, its cursor sits past the new element. Stepping back once
        // puts the element behind the reversed cursor, so a following previous returns it and next
        // is unaffected.
        this.delegate.add(element);
        this.delegate.previous();
    }

    @Override
    public final boolean hasNext() {
        return this.delegate.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return this.delegate.previous();
    }

    @Override
    public final int nextIndex() {
        ReversedList reversedList = this.list;
        int previousIndex = this.delegate.previousIndex();
        // With size 3 and the delegate cursor at the end, its previousIndex 2 maps to reversed
        // nextIndex 0.
        return (reversedList.size() - 1) - previousIndex;
    }

    @Override
    public final Object previous() {
        return this.delegate.next();
    }

    @Override
    public final int previousIndex() {
        ReversedList reversedList = this.list;
        int nextIndex = this.delegate.nextIndex();
        // A delegate at the end has nextIndex 3, which maps to -1, as expected at the start of the
        // reversed list.
        return (reversedList.size() - 1) - nextIndex;
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }

    @Override
    public final void set(Object element) {
        this.delegate.set(element);
    }
}
