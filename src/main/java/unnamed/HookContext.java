/*
 * The unlock flow shared by the launch hook and the unlock row: requestUnlock asks the system to
 * turn the private space on, and the app kept in pendingRequest is started once the system says
 * the profile is available.
 */
package unnamed;

import android.util.Log;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HookContext {
    public ItemFlags fields;
    public HookScheduler scheduler;
    public ToggleState toggle;
    public AtomicBoolean done;
    public HookContextRef ref;
    /** The ComponentName to start once the private space is on, or null. */
    public final ResultBox pendingRequest = new ResultBox();

    public boolean requestUnlock() {
        try {
            return requestQuietModeOff();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private boolean requestQuietModeOff() throws Exception {
        UserHandle handle = InternalUtils.findPrivateUserHandle();
        if (handle == null) {
            return false;
        }
        if (this.done.compareAndSet(false, true)) {
            Context context = InternalUtils.currentApplication();
            context.registerReceiver(this.ref, new IntentFilter(Intent.ACTION_PROFILE_AVAILABLE), Context.RECEIVER_EXPORTED);
        }
        ((NiagaraPrivateSpaceModule) this.scheduler.target).log(Log.INFO, "NiagaraPrivateSpace", "asking to unlock the private space");
        return InternalUtils.getUserManager().requestQuietModeEnabled(false, handle);
    }

    public void launchPending() throws Exception {
        ComponentName component;
        synchronized (this.pendingRequest) {
            component = (ComponentName) this.pendingRequest.value;
            this.pendingRequest.value = null;
        }
        UserHandle handle = InternalUtils.findPrivateUserHandle();
        if (component != null && handle != null) {
            Context context = InternalUtils.currentApplication();
            context.getSystemService(LauncherApps.class).startMainActivity(component, handle, null, null);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
