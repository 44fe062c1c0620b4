/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * A folder or app pop-up: builds its rows, or the empty row when it has none.
 */
package bitpit.launcher;

import java.util.ArrayList;
import java.util.List;

public final class PopUpController {
    public final App host;
    public final List<App> apps;
    public final Notifications notifications;

    public PopUpController(App host, List<App> apps, Notifications notifications) {
        this.host = host;
        this.apps = apps;
        this.notifications = notifications;
    }

    public void checkHost(Object dialogHost) {
        if (!(dialogHost instanceof PopupDialogHost)) {
            throw new IllegalStateException("Popups can only be shown inside PopupDialogHosts");
        }
    }

    public ArrayList<Object> buildRows() {
        ArrayList<Object> rows = new ArrayList<>();
        for (App app : this.apps) {
            rows.add(new PopUpAppRow(app));
        }
        if (rows.isEmpty()) {
            rows.add(new EmptyPopUpRow(this.host, this.notifications));
        }
        return rows;
    }
}
