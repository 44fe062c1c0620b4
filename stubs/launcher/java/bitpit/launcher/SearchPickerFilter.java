/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The app picker's filter while searching.
 */
package bitpit.launcher;

public final class SearchPickerFilter extends PickerFilter {
    @Override
    public boolean accepts(App app) {
        return !app.privateSpace && !app.label.isEmpty();
    }
}
