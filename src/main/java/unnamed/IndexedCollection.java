/*
 * A read-only list read by index, as SourceIterator walks it.
 */
package unnamed;

import java.util.AbstractList;

public abstract class IndexedCollection extends AbstractList {
    @Override
    public String toString() {
        DispatchFunction self = new DispatchFunction((byte) 0);
        self.state = this;
        return CollectionUtilsKt.joinToString(this, null, "[", "]", self, 1);
    }
}
