/*
 * Part of the device stand-in: the user profiles and the private profile's quiet mode. Turning
 * quiet mode off or on broadcasts ACTION_PROFILE_AVAILABLE or ACTION_PROFILE_UNAVAILABLE, as the
 * system does.
 */
package device;

import android.content.Intent;
import android.os.UserHandle;
import android.os.UserManager;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUserManager;

@Implements(UserManager.class)
public class ShadowDeviceUserManager extends ShadowUserManager {
    public static final List<UserHandle> PROFILES = new ArrayList<>();
    public static final Set<UserHandle> QUIET = new HashSet<>();

    @Implementation
    protected List<UserHandle> getUserProfiles() {
        return new ArrayList<>(PROFILES);
    }

    @Implementation
    protected boolean isQuietModeEnabled(UserHandle user) {
        return QUIET.contains(user);
    }

    @Implementation
    protected boolean requestQuietModeEnabled(boolean enableQuietMode, UserHandle user) {
        // Unlike the platform, this checks no caller permission and applies the change and its
        // broadcast within this call.
        if (!PROFILES.contains(user)) {
            return false;
        }
        System.out.println("device: quiet mode of user " + user.getIdentifier() + (enableQuietMode ? " on" : " off"));
        if (enableQuietMode ? QUIET.add(user) : QUIET.remove(user)) {
            Intent intent = new Intent(enableQuietMode ? Intent.ACTION_PROFILE_UNAVAILABLE : Intent.ACTION_PROFILE_AVAILABLE);
            intent.putExtra(Intent.EXTRA_USER, user);
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
        }
        return true;
    }
}
