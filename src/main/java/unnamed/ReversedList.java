/*
 * A reversed, writable view of an ArrayList in which every read and write goes through to the
 * backing list. Element indexes are mapped with reversedIndex, and insertion points with
 * reversedPosition.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ReversedList extends AbstractList implements List {
    public final ArrayList backing;

    public ReversedList(ArrayList backing) {
        this.backing = backing;
    }

    @Override
    public final Iterator iterator() {
        // Reversed position 0 starts the delegate at the backing list's end, so iteration walks
        // the backing list from last to first.
        return listIterator(0);
    }

    @Override
    public final int size() {
        return this.backing.size();
    }

    @Override
    public final Object remove(int index) {
        return this.backing.remove(CollectionUtilsKt.reversedIndex(this, index));
    }

    @Override
    public final Object get(int index) {
        // get(0) returns the last backing element. An out-of-range index throws before the backing
        // list is touched.
        return this.backing.get(CollectionUtilsKt.reversedIndex(this, index));
    }

    @Override
    public final Object set(int index, Object element) {
        return this.backing.set(CollectionUtilsKt.reversedIndex(this, index), element);
    }

    @Override
    public final void add(int index, Object element) {
        // With 3 elements, add at 0 appends at backing index 3, and add at 3 inserts at backing
        // index 0.
        this.backing.add(CollectionUtilsKt.reversedPosition(this, index), element);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator(int index) {
        ReversedListIterator reversedListIterator = new ReversedListIterator();
        reversedListIterator.list = this;
        reversedListIterator.delegate = this.backing.listIterator(CollectionUtilsKt.reversedPosition(this, index));
        return reversedListIterator;
    }

    @Override
    public final void clear() {
        this.backing.clear();
    }
}
