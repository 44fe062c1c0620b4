/*
 * Maps one object to another; DispatchFunction is the implementation shown here.
 */
package unnamed;

/**
 * A lambda representing a mapping.
 */
public interface Transformer {

    Object invoke(Object key);

}
