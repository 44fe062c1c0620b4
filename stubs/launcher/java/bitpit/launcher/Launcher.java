/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * What the user does: the start, the home page, pop-ups, launch, long-press, picker, suggestions, Add-shortcut and tips.
 */
package bitpit.launcher;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class Launcher {
    public final Context context;
    public final TipManager tipManager;
    public final List<App> apps;

    public Launcher(Context context) {
        this.context = context;
        this.tipManager = new TipManager(context);
        this.apps = AppStore.load(context);
    }

    /** The home page comes up: the tip system gets it. */
    public void homePageReady() {
        HomePage home = new HomePage();
        home.tipFactory.manager = this.tipManager;
        this.tipManager.home = home;
    }

    public List<String> favorites() {
        return new FavoritesSection().titles(this.apps);
    }

    public List<String> drawer() {
        return new DrawerSection().titles(this.apps);
    }

    /** The rows of a folder holding folderApps; an empty row is bound, so it shows its text. */
    public List<Object> openFolder(List<App> folderApps) {
        List<Object> rows = new PopUpController(this.apps.get(0), new ArrayList<>(folderApps), new Notifications()).buildRows();
        for (Object row : rows) {
            if (row instanceof EmptyPopUpRow) {
                ((EmptyPopUpRow) row).bind(this.context);
            }
        }
        return rows;
    }

    public static String describe(Object row) {
        return row instanceof AppRow ? ((AppRow) row).title() : String.valueOf(((EmptyPopUpRow) row).text.getText());
    }

    public String longPress(App app) {
        return String.join(", ", LongPressMenu.options(app));
    }

    public String picker(PickerFilter filter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < this.apps.size(); i++) {
            PickerFilter.addRow(filter, rows, this.apps.get(i), i);
        }
        return String.join(", ", rows);
    }

    public String suggestions() {
        List<String> suggested = new ArrayList<>();
        for (App app : this.apps) {
            if (Suggestions.isEligible(new UsageRecord(app, 3))) {
                suggested.add(app.label);
            }
        }
        return String.join(", ", suggested);
    }

    public String addShortcutList() {
        List<String> titles = new ArrayList<>();
        for (App app : AddShortcutScreen.load(this.context)) {
            titles.add(new AppRow(app).title());
        }
        return String.join(", ", titles);
    }
}
