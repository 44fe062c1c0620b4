/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The Add-shortcut screen: the apps that offer shortcuts, in every profile; an item that is still
 * a private-space one once built is left out.
 */
package bitpit.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import java.util.ArrayList;
import java.util.List;

public final class AddShortcutScreen {
    public static List<App> load(Context context) {
        List<App> items = new ArrayList<>();
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        for (UserHandle user : context.getSystemService(UserManager.class).getUserProfiles()) {
            for (LauncherActivityInfo info : launcherApps.getShortcutConfigActivityList(null, user)) {
                App item = new ShortcutConfigApp(info, user.equals(Process.myUserHandle()), AppStore.isPrivateUser(context, user));
                if (!item.privateSpace) {
                    items.add(item);
                }
            }
        }
        return items;
    }
}
