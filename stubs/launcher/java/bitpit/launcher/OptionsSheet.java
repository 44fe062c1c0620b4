/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The options sheet of an app.
 */
package bitpit.launcher;

import java.util.ArrayList;
import java.util.List;

public final class OptionsSheet {
    public final List<String> items = new ArrayList<>();

    public OptionsSheet(App app) {
        this.items.add(app.privateSpace ? "Sheet: no options" : "Sheet: Hide app");
    }
}
