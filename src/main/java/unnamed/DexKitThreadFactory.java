/*
 * Creates each thread for an executor by passing the runnable to DexKitCacheBridge.a and returning
 * its result.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

import org.luckypray.dexkit.DexKitCacheBridge;

public final class DexKitThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable runnable) {
        return DexKitCacheBridge.a(runnable);
    }
}
