/*
 * A function of 9 arguments.
 */
package unnamed;

public interface Arity9Function {
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, Object p7, Object p8, Object p9);
}
