/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * How often an app was used, for suggestions.
 */
package bitpit.launcher;

public final class UsageRecord {
    public final App app;
    public final int launches;

    public UsageRecord(App app, int launches) {
        this.app = app;
        this.launches = launches;
    }
}
