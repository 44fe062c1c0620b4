/*
 * Stand-in for DexKit's cache bridge: its thread maker for background work.
 */
package org.luckypray.dexkit;

public final class DexKitCacheBridge {
    public static Thread a(Runnable runnable) {
        Thread thread = new Thread(runnable, "DexKitCache");
        thread.setDaemon(true);
        return thread;
    }
}
