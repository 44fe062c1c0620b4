/*
 * Logs each finder step that failed, with the launcher version tag, as a warning of the module.
 */
package unnamed;

import android.util.Log;

import io.github.welvatro.niagaraprivatespace.NiagaraPrivateSpaceModule;

public final class ErrorReporter extends MethodCallerQuery {
    public final NiagaraPrivateSpaceModule module;
    public final String tag;

    public ErrorReporter(NiagaraPrivateSpaceModule module, String tag) {
        super((byte) 0);
        this.module = module;
        this.tag = tag;
    }

    @Override
    public Object invoke(Object label, Object error) {
        this.module.log(Log.WARN, "NiagaraPrivateSpace", this.tag + ": " + label + " not found", (Throwable) error);
        return EmptySource.EMPTY_VALUE;
    }
}
