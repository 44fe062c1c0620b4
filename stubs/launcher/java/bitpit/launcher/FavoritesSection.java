/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The favorites section of the home page.
 */
package bitpit.launcher;

import android.util.Log;

public final class FavoritesSection extends Section {
    @Override
    public AppRow row(App app) {
        Log.v("favorites", app.label);
        return new AppRow(app);
    }
}
