/*
 * Shows the unsupported-version toast when the notifier says one is due, first storing the
 * notifier's version code in the "niagara_private_space" preferences so the code is saved before
 * the toast appears. Any exception, including a reflection failure, is logged at priority 5
 * instead of propagating.
 */
package unnamed;

import android.util.Log;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;

public final class NotifyVersionTask implements Runnable {
    public UnsupportedVersionTip versionNotifier;

    @Override
    public final void run() {
        UnsupportedVersionTip notifier = this.versionNotifier;
        try {
            if (notifier.shouldNotify()) {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                // Reflection on ActivityThread gives the running Application without a Context
                // being passed in.
                Object application = activityThreadClass.getMethod("currentApplication").invoke(null);
                SharedPreferences preferences = ((Application) application).getSharedPreferences("niagara_private_space", Context.MODE_PRIVATE);
                preferences.edit().putLong("last_notified_niagara_version_code", notifier.niagaraVersionCode).commit();
                notifier.showToast();
            }
        } catch (Throwable exception) {
            ((NiagaraPrivateSpaceModule) notifier.hostHolder.target).log(Log.WARN, "NiagaraPrivateSpace", "showing the unsupported-version Toast failed", exception);
        }
    }
}
