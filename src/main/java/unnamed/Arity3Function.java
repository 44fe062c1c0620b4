/*
 * A function of 3 arguments.
 */
package unnamed;

public interface Arity3Function {
    Object invoke(Object p1, Object p2, Object p3);
}
