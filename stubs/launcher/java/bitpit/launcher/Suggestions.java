/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * Which used apps may be suggested.
 */
package bitpit.launcher;

public final class Suggestions {
    public static boolean isEligible(UsageRecord record) {
        return record.launches > 0 && !record.app.privateSpace;
    }
}
