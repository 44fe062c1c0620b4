/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The Leisure Apps picker: personal apps only.
 */
package bitpit.launcher;

public final class LeisurePickerFilter extends PickerFilter {
    @Override
    public boolean accepts(App app) {
        return app.personal && !app.privateSpace;
    }
}
