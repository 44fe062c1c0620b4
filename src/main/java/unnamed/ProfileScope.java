/*
 * Which profiles a picker filter lets a private item pass as.
 */
package unnamed;

public enum ProfileScope {
    ANY_PROFILE,
    PERSONAL_APPS_ONLY
}
