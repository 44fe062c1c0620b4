/*
 * Iterates an EnumEntryList in order.
 */
package unnamed;

public final class EnumEntryIterator extends SourceIterator {
    public EnumEntryIterator(EnumEntryList entries) {
        super(entries);
    }
}
