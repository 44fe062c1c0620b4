/*
 * A failed result that holds its exception.
 */
package unnamed;

import java.io.Serializable;

public final class ResultFailure implements Serializable {
    public Throwable exception;

    @Override
    public String toString() {
        return "Failure(" + this.exception + ")";
    }
}
