/*
 * A label paired with a byte count. Equality and hashing use both fields, and the printed form
 * looks like "cache (1024)".
 */
package unnamed;

public final class LabeledSize {
    public String label;
    public long byteCount;

    public LabeledSize(long byteCount, String label) {
        this.byteCount = byteCount;
        this.label = label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LabeledSize)) {
            return false;
        }
        LabeledSize labeledSize = (LabeledSize) other;
        return this.byteCount == labeledSize.byteCount && InternalUtils.equalsNullSafe(this.label, labeledSize.label);
    }

    @Override
    public final int hashCode() {
        // Long.hashCode folds the 64-bit count into an int before it is multiplied by 31 and added
        // to the label's hash, 0 for an unset label.
        return (this.label == null ? 0 : this.label.hashCode()) + (Long.hashCode(this.byteCount) * 31);
    }

    @Override
    public final String toString() {
        return this.label + " (" + this.byteCount + ")";
    }
}
