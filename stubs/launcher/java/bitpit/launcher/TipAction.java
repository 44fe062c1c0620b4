/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * A tip's button action.
 */
package bitpit.launcher;

public interface TipAction {
    void run(Tip tip);
}
