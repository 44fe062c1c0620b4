/*
 * Stand-in for the hooking framework's hook table. LauncherClassLoader rewrites every method of
 * the launcher so that its body calls invoke, which runs the hookers placed on that method in
 * order and then the original body (kept as name$orig); every constructor calls constructed when
 * its body has run, and proceed() of a constructor's chain returns at once.
 */
package framework;

import io.github.libxposed.api.XposedInterface;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.objectweb.asm.Type;

public final class HookTable {
    private static final Map<List<Object>, List<XposedInterface.Hooker>> HOOKS = new ConcurrentHashMap<>();
    /** The name$orig method of each rewritten method, found once. */
    private static final Map<List<Object>, Method> ORIGINALS = new ConcurrentHashMap<>();

    private HookTable() {
    }

    /** Hooks are kept per class object, so each launcher class loader has its own. */
    static List<Object> keyOf(Executable executable) {
        String desc = executable instanceof Method ? Type.getMethodDescriptor((Method) executable)
                : Type.getConstructorDescriptor((Constructor<?>) executable);
        String name = executable instanceof Method ? executable.getName() : "<init>";
        return List.of(executable.getDeclaringClass(), name + desc);
    }

    /** Places hooker last on executable; the handle removes it again. */
    public static XposedInterface.HookHandle add(Executable executable, XposedInterface.Hooker hooker) {
        List<Object> key = keyOf(executable);
        HOOKS.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(hooker);
        return () -> HOOKS.get(key).remove(hooker);
    }

    /** Called by each rewritten method body. */
    public static Object invoke(Class<?> owner, String name, String desc, Object self, Object[] args) throws Throwable {
        List<Object> key = List.of(owner, name + desc);
        List<XposedInterface.Hooker> hookers = new ArrayList<>(HOOKS.getOrDefault(key, List.of()));
        Method original = ORIGINALS.computeIfAbsent(key, k -> {
            for (Method method : owner.getDeclaredMethods()) {
                if (method.getName().equals(name + "$orig") && Type.getMethodDescriptor(method).equals(desc)) {
                    method.setAccessible(true);
                    return method;
                }
            }
            throw new IllegalStateException("no original body for " + k);
        });
        return new Call(hookers, 0, original, self, args).proceed();
    }

    /** Called by each rewritten constructor once its body has run. */
    public static void constructed(Class<?> owner, String desc, Object self, Object[] args) throws Throwable {
        List<XposedInterface.Hooker> hookers = HOOKS.get(List.of(owner, "<init>" + desc));
        if (hookers != null && !hookers.isEmpty()) {
            new Call(new ArrayList<>(hookers), 0, null, self, args).proceed();
        }
    }

    private static final class Call implements XposedInterface.Chain {
        private final List<XposedInterface.Hooker> hookers;
        private final int position;
        private final Method original;
        private final Object self;
        private final Object[] args;

        Call(List<XposedInterface.Hooker> hookers, int position, Method original, Object self, Object[] args) {
            this.hookers = hookers;
            this.position = position;
            this.original = original;
            this.self = self;
            this.args = args;
        }

        @Override
        public Object getArg(int index) {
            return this.args[index];
        }

        @Override
        public Object getThisObject() {
            return this.self;
        }

        @Override
        public Object proceed() throws Throwable {
            if (this.position < this.hookers.size()) {
                return this.hookers.get(this.position).intercept(new Call(this.hookers, this.position + 1, this.original, this.self, this.args));
            }
            if (this.original == null) {
                return null;
            }
            try {
                return this.original.invoke(this.self, this.args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
