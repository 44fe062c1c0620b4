/*
 * Part of the device stand-in: sets up the phone's users and apps for a run. The primary user 0
 * holds the personal apps; user 11, the private profile, holds the private apps and is locked
 * (quiet mode on), unlocked, or absent.
 */
package device;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.os.Process;
import android.os.UserHandle;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class Device {
    public static final UserHandle PRIVATE_USER = UserHandle.of(11);

    private Device() {
    }

    /** state is "locked", "unlocked" or "absent". */
    public static void setUp(Context context, List<String> personalApps, List<String> privateApps, String state) {
        ShadowDeviceUserManager.PROFILES.clear();
        ShadowDeviceUserManager.QUIET.clear();
        ShadowDeviceLauncherApps.ACTIVITIES.clear();
        ShadowDeviceLauncherApps.PRIVATE_USERS.clear();
        ShadowDeviceLauncherApps.STARTED.clear();
        UserHandle me = Process.myUserHandle();
        ShadowDeviceUserManager.PROFILES.add(me);
        ShadowDeviceLauncherApps.ACTIVITIES.put(me, activities(context, personalApps, me));
        if (!state.equals("absent")) {
            ShadowDeviceUserManager.PROFILES.add(PRIVATE_USER);
            ShadowDeviceLauncherApps.PRIVATE_USERS.add(PRIVATE_USER);
            ShadowDeviceLauncherApps.ACTIVITIES.put(PRIVATE_USER, activities(context, privateApps, PRIVATE_USER));
            if (state.equals("locked")) {
                ShadowDeviceUserManager.QUIET.add(PRIVATE_USER);
            }
        }
    }

    private static List<LauncherActivityInfo> activities(Context context, List<String> packages, UserHandle user) {
        List<LauncherActivityInfo> activities = new ArrayList<>();
        for (String packageName : packages) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = packageName;
            activity.name = packageName + ".Main";
            activity.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
            activity.applicationInfo = new ApplicationInfo();
            activity.applicationInfo.packageName = packageName;
            LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity, new IncrementalStatesInfo(false, 1f, 0L), user);
            activities.add(ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                    ClassParameter.from(Context.class, context), ClassParameter.from(LauncherActivityInfoInternal.class, internal)));
        }
        return activities;
    }
}
