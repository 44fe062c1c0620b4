/*
 * Maps each element of sourceIterator through the owner finder's reporter, a Transformer.
 */
package unnamed;

import java.util.Iterator;

public final class MappedIterator implements Iterator {
    public LauncherFinder owner;
    public Iterator sourceIterator;
    public int index;

    @Override
    public boolean hasNext() {
        return this.sourceIterator.hasNext();
    }

    @Override
    public Object next() {
        this.index++;
        return ((Transformer) this.owner.reporter).invoke(this.sourceIterator.next());
    }
}
