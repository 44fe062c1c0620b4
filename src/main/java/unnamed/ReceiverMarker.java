/*
 * The receiver of a FunctionRef that has none.
 */
package unnamed;

public final class ReceiverMarker {
    public static final Object NO_RECEIVER = new ReceiverMarker();
}
