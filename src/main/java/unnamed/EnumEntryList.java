/*
 * The entries of an enum as a read-only list over the given values array.
 */
package unnamed;

public final class EnumEntryList extends IndexedCollection {
    public Enum[] values;

    @Override
    public Object get(int index) {
        return this.values[index];
    }

    @Override
    public int size() {
        return this.values.length;
    }
}
