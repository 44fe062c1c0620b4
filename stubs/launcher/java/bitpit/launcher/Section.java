/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * A home page section: one row per app; row gives null to leave an app out.
 */
package bitpit.launcher;

import java.util.ArrayList;
import java.util.List;

public abstract class Section {
    public abstract AppRow row(App app);

    public List<String> titles(List<App> apps) {
        List<String> titles = new ArrayList<>();
        for (App app : apps) {
            AppRow row = row(app);
            if (row != null) {
                titles.add(row.title());
            }
        }
        return titles;
    }
}
