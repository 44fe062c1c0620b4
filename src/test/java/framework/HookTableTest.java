/*
 * Tests the hook framework on classes loaded through a Host class loader. A hooker that wraps
 * proceed changes the method's result until unhook brings the original back. A hooker that throws
 * makes the reflective call fail. A hooker that returns without proceeding keeps the method's own
 * body from running.
 */
package framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import io.github.libxposed.api.XposedInterface;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.junit.Test;

public class HookTableTest {
    @Test
    public void hookIsPlacedProceededAndUnhookedThroughALauncherCall() throws Exception {
        Class<?> type = new Host().classLoader.loadClass("bitpit.launcher.Notifications");
        Object notifications = type.getConstructor().newInstance();
        Method emptyText = type.getMethod("emptyText");
        // The brackets appear only if the hooker ran around the original call, so the first assert
        // proves the hook is live and the second that unhook removed it.
        XposedInterface.HookHandle handle = new Framework().hook(emptyText).intercept(chain -> "[" + chain.proceed() + "]");
        assertEquals("[No notifications]", emptyText.invoke(notifications));
        handle.unhook();
        assertEquals("No notifications", emptyText.invoke(notifications));
    }

    @Test
    public void hookerThatThrowsFailsTheCallAndOneThatSkipsProceedKeepsTheOriginalFromRunning() throws Exception {
        Class<?> type = new Host().classLoader.loadClass("bitpit.launcher.EmptyPopUpRow");
        Object row = type.getConstructors()[0].newInstance(null, null);
        Method onClick = type.getMethod("onClick", android.content.Context.class, int.class, android.view.View.class);
        XposedInterface.HookHandle handle = new Framework().hook(onClick).intercept(chain -> {
            throw new IllegalStateException("from the hooker");
        });
        // Method.invoke wraps the hooker's exception in InvocationTargetException, so the message
        // is read from its cause.
        assertEquals("from the hooker", assertThrows(InvocationTargetException.class, () -> onClick.invoke(row, null, 0, null)).getCause().getMessage());
        handle.unhook();
        // This hooker returns argument 1 and never calls proceed, so onClick's own body is
        // skipped.
        new Framework().hook(onClick).intercept(chain -> chain.getArg(1));
        onClick.invoke(row, null, 5, null);
        // Zero shows the original onClick ran neither in the throwing call nor in the skipping
        // one.
        assertEquals(0, type.getField("clicks").get(row));
    }
}
