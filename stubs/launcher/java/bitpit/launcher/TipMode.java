/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * Where a tip is shown.
 */
package bitpit.launcher;

public enum TipMode {
    DEFAULT,
    XIAOMI_FULL_SCREEN_GESTURES_MIUI_12
}
