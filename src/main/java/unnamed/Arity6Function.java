/*
 * A function of 6 arguments.
 */
package unnamed;

public interface Arity6Function {
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6);
}
