/*
 * A value computed once by its initializer; UNINITIALIZED until then.
 */
package unnamed;

public final class SyncLazy {
    public Producer initializer;
    public Object value;
    public Object lock;
}
