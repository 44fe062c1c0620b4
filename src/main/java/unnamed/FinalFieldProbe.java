/*
 * Has one final field, so that LauncherHookInstaller can check that reflection may write it.
 */
package unnamed;

public final class FinalFieldProbe {
    public final boolean flag;

    public FinalFieldProbe() {
        // Set here rather than at the declaration, so that it is not a compile-time constant.
        this.flag = Boolean.parseBoolean("true");
    }
}
