/*
 * A Producer bound to a HookContext that asks for an unlock without an app.
 */
package unnamed;

public final class UnlockRequest extends FunctionRef implements Producer {
    public UnlockRequest(int arity, Object receiver, Class owner, String name, String signature) {
        super(arity, receiver, owner, name, signature);
    }

    @Override
    public final Object invoke() {
        HookContext hookContext = (HookContext) this.receiver;
        // Any pending request is cleared under that object's lock before the new request is made.
        // A false result from requestUnlock is reported through DexQueryMapper.failState.
        synchronized (hookContext.pendingRequest) {
            hookContext.pendingRequest.value = null;
        }
        if (hookContext.requestUnlock()) {
            return EmptySource.EMPTY_VALUE;
        }
        DexQueryMapper.failState("the unlock request could not be made");
        return null;
    }
}
