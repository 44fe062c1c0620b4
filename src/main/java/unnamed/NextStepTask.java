/*
 * Runnable that calls host.retryShowTip with the stored target and installer at the stored index
 * plus one.
 */
package unnamed;

public final class NextStepTask implements Runnable {
    public UnsupportedVersionTip host;
    public int index;
    public LauncherHookInstaller installer;
    public Object target;

    @Override
    public final void run() {
        this.host.retryShowTip(this.target, this.installer, this.index + 1);
    }
}
