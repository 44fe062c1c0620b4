/*
 * Carries a single flag that each new instance sets to true.
 */
package unnamed;

public final class DefaultFlags {
    public final boolean flag;

    public DefaultFlags() {
        this.flag = true;
    }
}
