/*
 * Where PopUpHookInstaller publishes the unlock row once it is set up; row stays null when it
 * could not be.
 */
package unnamed;

public final class UnlockState {
    public RowItem row;
}
