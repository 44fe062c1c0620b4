/*
 * A tip manager candidate: its class and its register method.
 */
package unnamed;

public final class ManagerPair {
    public final Object type;
    public final Object method;

    public ManagerPair(Object type, Object method) {
        this.type = type;
        this.method = method;
    }
}
