/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The app picker's filter; this version keeps private-space apps out.
 */
package bitpit.launcher;

import java.util.List;

public class PickerFilter {
    public boolean accepts(App app) {
        return !app.privateSpace;
    }

    public static void addRow(PickerFilter filter, List<String> rows, App app, int position) {
        if (filter.accepts(app)) {
            rows.add(app.label);
        }
    }
}
