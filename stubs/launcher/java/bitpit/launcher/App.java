/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * An app item: its component, label, user and two profile flags.
 */
package bitpit.launcher;

import android.content.ComponentName;
import android.os.UserHandle;

public class App {
    public final ComponentName component;
    public final String label;
    public final UserHandle user;
    public final boolean personal;
    public final boolean privateSpace;

    public App(ComponentName component, String label, UserHandle user, boolean personal, boolean privateSpace) {
        this.component = component;
        this.label = label;
        this.user = user;
        this.personal = personal;
        this.privateSpace = privateSpace;
    }

    @Override
    public String toString() {
        return "Ii(l=***, i=" + this.component.flattenToShortString() + ")";
    }
}
