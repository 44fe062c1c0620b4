/*
 * Per-session state of the unlock flow, handed to the HookContext.
 */
package unnamed;

public final class ToggleState {
}
