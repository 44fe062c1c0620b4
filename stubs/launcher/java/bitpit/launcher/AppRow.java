/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * A row that shows one app and launches it.
 */
package bitpit.launcher;

import android.content.Context;
import android.content.pm.LauncherApps;

public class AppRow {
    public final App app;

    public AppRow(App app) {
        this.app = app;
    }

    public void launch(Context context) {
        context.getSystemService(LauncherApps.class).startMainActivity(this.app.component, this.app.user, null, null);
    }

    /** This version knows no private space: an app outside the primary user shows as a work app. */
    public String title() {
        return this.app.personal ? this.app.label : this.app.label + " (work)";
    }

    @Override
    public String toString() {
        return "Iihsi(i=" + title() + ")";
    }
}
