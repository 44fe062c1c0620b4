/*
 * Part of the device stand-in: LauncherApps calls that Robolectric lacks. Activities and
 * shortcut-config activities are kept per user, getLauncherUserInfo gives the private type for
 * the users Device marks private, and startMainActivity records and prints what it starts.
 */
package device;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherUserInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(LauncherApps.class)
public class ShadowDeviceLauncherApps extends ShadowLauncherApps {
    public static final Map<UserHandle, List<LauncherActivityInfo>> ACTIVITIES = new HashMap<>();
    public static final Set<UserHandle> PRIVATE_USERS = new HashSet<>();
    public static final List<String> STARTED = new ArrayList<>();

    @Implementation
    protected List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        // packageName is ignored and all of the user's activities come back, whereas LauncherApps
        // filters to a given package.
        return new ArrayList<>(ACTIVITIES.getOrDefault(user, List.of()));
    }

    @Implementation
    protected List<LauncherActivityInfo> getShortcutConfigActivityList(String packageName, UserHandle user) {
        // Gives launcher activities, unlike the platform, which lists shortcut-config activities.
        return getActivityList(packageName, user);
    }

    @Implementation
    protected LauncherUserInfo getLauncherUserInfo(UserHandle user) {
        String type = PRIVATE_USERS.contains(user) ? "android.os.usertype.profile.PRIVATE" : "android.os.usertype.full.SYSTEM";
        return ReflectionHelpers.callConstructor(LauncherUserInfo.class,
                ClassParameter.from(String.class, type), ClassParameter.from(int.class, user.getIdentifier()));
    }

    @Implementation
    protected void startMainActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle options) {
        String started = component.flattenToShortString() + " as user " + user.getIdentifier();
        STARTED.add(started);
        System.out.println("device: started " + started);
    }
}
