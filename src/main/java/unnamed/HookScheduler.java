/*
 * Hands one object on to the hooks: the module, for logging, or the list of rows the unlock row
 * hooks have built.
 */
package unnamed;

public final class HookScheduler {
    public Object target;

    public HookScheduler() {
    }

    public HookScheduler(Object target) {
        this.target = target;
    }
}
