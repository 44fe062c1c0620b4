/*
 * A function of 4 arguments.
 */
package unnamed;

public interface Arity4Function {
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
