/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * An app row inside a folder or pop-up.
 */
package bitpit.launcher;

public class PopUpAppRow extends AppRow {
    public PopUpAppRow(App app) {
        super(app);
    }
}
