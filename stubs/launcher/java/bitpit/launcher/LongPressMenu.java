/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The long-press options of an app, with its options sheet.
 */
package bitpit.launcher;

import java.util.ArrayList;
import java.util.List;

public final class LongPressMenu {
    public static List<String> options(App app) {
        List<String> options = new ArrayList<>();
        options.add("Open");
        if (!app.privateSpace) {
            options.add("App info");
            options.add("Uninstall");
        }
        options.addAll(new OptionsSheet(app).items);
        return options;
    }
}
