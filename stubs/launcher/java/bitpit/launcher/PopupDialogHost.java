/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * Where a pop-up can be shown.
 */
package bitpit.launcher;

public interface PopupDialogHost {
}
