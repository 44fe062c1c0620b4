/*
 * A holder of a Java class.
 */
package unnamed;

public interface ClassContainer {
    Class getJClass();
}
