/*
 * Receives the private profile's "available" broadcast and starts the app waiting for it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class HookContextRef extends BroadcastReceiver {
    public final HookContext context;

    public HookContextRef(HookContext context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        try {
            this.context.launchPending();
        } catch (Throwable e) {
            InternalUtils.createFailure(e);
        }
    }
}
