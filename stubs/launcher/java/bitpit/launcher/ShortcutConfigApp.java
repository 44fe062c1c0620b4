/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * An app that offers shortcuts, as the Add-shortcut screen lists it.
 */
package bitpit.launcher;

import android.content.pm.LauncherActivityInfo;

public class ShortcutConfigApp extends App {
    public ShortcutConfigApp(LauncherActivityInfo info, boolean personal, boolean privateSpace) {
        super(info.getComponentName(), String.valueOf(info.getLabel()), info.getUser(), personal, privateSpace);
    }
}
