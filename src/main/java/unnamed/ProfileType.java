/*
 * The profile an app item belongs to, as its two flags tell it: primary user, private space, or
 * neither (a work profile).
 */
package unnamed;

public enum ProfileType {
    PERSONAL,
    WORK,
    PRIVATE
}
