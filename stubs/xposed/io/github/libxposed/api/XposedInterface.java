/*
 * Stand-in for the libxposed API's XposedInterface (io.github.libxposed:api is not served here):
 * only the members this module calls. The framework stand-in in stubs/xposed/framework implements it.
 */
package io.github.libxposed.api;

import android.content.pm.ApplicationInfo;

import java.lang.reflect.Executable;

public interface XposedInterface {
    /** Places a hook on a method or constructor. */
    HookBuilder hook(Executable origin);

    void log(int priority, String tag, String msg);

    void log(int priority, String tag, String msg, Throwable tr);

    ApplicationInfo getModuleApplicationInfo();

    /** Runs around each call of the hooked method. */
    interface Hooker {
        Object intercept(Chain chain) throws Throwable;
    }

    /** One call of a hooked method as a hooker sees it. */
    interface Chain {
        Object getArg(int index);

        Object getThisObject();

        /** Runs the next hooker, or the original method with the call's arguments. */
        Object proceed() throws Throwable;
    }

    interface HookBuilder {
        HookHandle intercept(Hooker hooker);
    }

    interface HookHandle {
        void unhook();
    }
}
