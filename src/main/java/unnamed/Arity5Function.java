/*
 * A function of 5 arguments.
 */
package unnamed;

public interface Arity5Function {
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
