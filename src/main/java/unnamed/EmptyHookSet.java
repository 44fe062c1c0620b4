/*
 * The shared empty map of finder results.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyHookSet {
    public static final Map INSTANCE = Collections.emptyMap();
}
