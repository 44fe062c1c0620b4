/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The app drawer section of the home page.
 */
package bitpit.launcher;

public final class DrawerSection extends Section {
    @Override
    public AppRow row(App app) {
        return new AppRow(app);
    }
}
