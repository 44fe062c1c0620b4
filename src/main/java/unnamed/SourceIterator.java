/*
 * Walks either an IndexedCollection, through size and get, or an Object array, by index. The kind
 * fixed by the constructor picks the branch, and remove always throws because both sources are
 * treated as read-only.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Read-only iterator over an {@link IndexedCollection} (kind 0) or an array (kind 1). */
public class SourceIterator implements Iterator {

    public final byte kind;

    /**
     * Null after the no-arg constructor, so it must hold an Object array before hasNext or next is
     * called.
     */
    public Object source;

    /**
     * Position of the next element; it starts at 0 and rises with each successful next.
     */
    public int index;

    public SourceIterator(IndexedCollection collection) {
        kind = 0;
        source = collection;
    }

    public SourceIterator() {
        kind = 1;
    }

    @Override
    final public boolean hasNext() {
        byte kind = this.kind;
        boolean hasNext;
        switch (kind) {
            case 0: {
                hasNext = index < ((IndexedCollection) source).size();
                break;
            }
            default: {
                hasNext = index < ((Object[]) source).length;
                break;
            }
        }
        return hasNext;
    }

    @Override
    final public Object next() {
        byte kind = this.kind;
        Object source = this.source;

        switch (kind) {
            case 0: {
                Object next;
                if (hasNext()) {
                    // Checks hasNext first, so index never moves past size.
                    next = ((IndexedCollection) source).get(index++);
                }
                else {
                    throw new NoSuchElementException();
                }
                return next;
            }
            default: {
                Object result;
                try {
                    // index++ runs before the access throws. With length 2 and index 2, index
                    // becomes 3; the catch puts it back to 2, so the iterator stays at its end.
                    result = ((Object[]) source)[index++];
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    index--;
                    throw new NoSuchElementException(e.getMessage());
                }
                return result;
            }
        }
    }

    @Override
    final public void remove() {
        byte kind = this.kind;
        String errorMessage = null;
        switch (kind) {
            case 0: {
                errorMessage = "Operation is not supported for read-only collection";
                break;
            }
            default: {
                errorMessage = "Operation is not supported for read-only collection";
                break;
            }
        }
        throw new UnsupportedOperationException(errorMessage);
    }

}
