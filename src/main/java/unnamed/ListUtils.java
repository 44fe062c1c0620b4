/*
 * Base of the static helper classes.
 */
package unnamed;

public abstract class ListUtils extends InternalUtils {
}
