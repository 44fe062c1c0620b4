/*
 * Supplies an Iterator on request through its single method.
 */
package unnamed;

import java.util.Iterator;

public interface IterableSource {
    Iterator iterator();
}
