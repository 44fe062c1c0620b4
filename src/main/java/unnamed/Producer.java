/*
 * A function with no arguments that returns one value from invoke.
 */
package unnamed;

public interface Producer {
    Object invoke();
}
