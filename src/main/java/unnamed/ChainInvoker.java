/*
 * Adapts a stored value into a Producer, with the kind byte deciding how the value is read. Kinds
 * 0, 1 and 2 treat it as an Xposed chain and proceed it, while any other kind hands it back as
 * ClassData. The value field must be set to the matching type before invoke, or the cast throws.
 */
package unnamed;

import io.github.libxposed.api.XposedInterface;

import org.luckypray.dexkit.result.ClassData;

public final class ChainInvoker implements Producer {
    private final byte kind;
    public Object value;

    public ChainInvoker(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    return ((XposedInterface.Chain) this.value).proceed();
                case 1:
                    return ((XposedInterface.Chain) this.value).proceed();
                case 2:
                    return ((XposedInterface.Chain) this.value).proceed();
                default:
                    return (ClassData) this.value;
            }
        } catch (Throwable e) {
            // Anything the original method throws through proceed is rethrown unchanged, so
            // callers of runAs see the original exception.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
