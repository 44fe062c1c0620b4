/*
 * The shared empty set: the options used when nothing was found.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class DefaultOptions {
    public static final Set INSTANCE = Collections.emptySet();
}
