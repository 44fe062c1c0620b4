/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The notification part of a pop-up.
 */
package bitpit.launcher;

public final class Notifications {
    public String emptyText() {
        return "No notifications";
    }
}
