/*
 * How the unsupported-version notice is shown: the launcher's own tip or a Toast.
 */
package unnamed;

public enum TipStyle {
    TIP,
    TOAST
}
