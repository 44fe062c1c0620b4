/*
 * Base of the static helper classes.
 */
package unnamed;

public abstract class CollectionHelpers extends InternalUtils {
}
