/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * Loads the apps of every profile through LauncherApps.
 */
package bitpit.launcher;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherUserInfo;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import java.util.ArrayList;
import java.util.List;

public final class AppStore {
    public static boolean isPrivateUser(Context context, UserHandle user) {
        LauncherUserInfo info = context.getSystemService(LauncherApps.class).getLauncherUserInfo(user);
        return info != null && "android.os.usertype.profile.PRIVATE".equals(info.getUserType());
    }

    public static List<App> load(Context context) {
        List<App> apps = new ArrayList<>();
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        for (UserHandle user : context.getSystemService(UserManager.class).getUserProfiles()) {
            for (LauncherActivityInfo info : launcherApps.getActivityList(null, user)) {
                apps.add(new App(info.getComponentName(), String.valueOf(info.getLabel()), user,
                        user.equals(Process.myUserHandle()), isPrivateUser(context, user)));
            }
        }
        return apps;
    }
}
