/*
 * The start: runs Scenario under Robolectric with the given arguments.
 *   --personal a.b,c.d   packages of the personal apps
 *   --private e.f        packages of the private-space apps
 *   --locked | --unlocked | --absent   state of the private space
 *   --unsupported        sets debug.niagaraps.unsupported
 *   --no-tip-system      sets debug.niagaraps.no_tip_system
 *   --leave-out Cls      leaves the class bitpit.launcher.Cls out of the launcher
 *   --no-dexkit          points the module's native library folder where libdexkit.so is not
 */
package example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Start {
    public static void main(String[] args) {
        System.setProperty("example.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Scenario.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
