/*
 * A function of 2 arguments.
 */
package unnamed;

public interface Arity2Function {
    Object invoke(Object p1, Object p2);
}
