/*
 * Holds either a plain success value or a ResultFailure and gives a readable form of each.
 */
package unnamed;

import java.io.Serializable;

public final class ResultBox implements Serializable {
    public Object value;

    public static final Throwable exceptionOrNull(Object value) {
        // Only a ResultFailure carries an exception; any other value, including null, gives null.
        if (value instanceof ResultFailure) {
            return ((ResultFailure) value).exception;
        }
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof ResultBox) && InternalUtils.equalsNullSafe(this.value, ((ResultBox) other).value);
    }

    @Override
    public final int hashCode() {
        // A null value hashes to 0, which matches equalsNullSafe treating two null values as
        // equal.
        if (this.value == null) {
            return 0;
        }
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return toStringOf(this.value);
    }

    public static String toStringOf(Object value) {
        // A ResultFailure prints in its own form, and any other value is wrapped, so 5 becomes
        // "Success(5)".
        return value instanceof ResultFailure ? value.toString() : "Success(" + value + ")";
    }
}
