/*
 * Runnable that calls host.retryShowTip with the stored target and installer, starting at index 0.
 */
package unnamed;

public final class HookInstallTask implements Runnable {
    public UnsupportedVersionTip host;
    public LauncherHookInstaller installer;
    public Object target;

    @Override
    public final void run() {
        this.host.retryShowTip(this.target, this.installer, 0);
    }
}
