/*
 * Marks a class handle.
 */
package unnamed;

public interface ReflectedClass {
}
