/*
 * Answers calls on a dynamic proxy using the shared ProxyHandlerSupport. Object methods go to
 * handleObjectMethod, methods returning boolean report whether support is not yet released, and
 * methods whose return type differs from the target method's return null. Otherwise the first
 * argument that is an instance of support.type is forwarded, with the support's stored values, to
 * the target method.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.NoSuchElementException;

public final class PredicateProxyHandler implements InvocationHandler {
    public ProxyHandlerSupport state;

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
            InvocationTargetException {
        ProxyHandlerSupport support = this.state;
        if (InternalUtils.equalsNullSafe(method.getDeclaringClass(), Object.class)) {
            return ProxyHandlerSupport.handleObjectMethod(proxy, method, args);
        }
        if (InternalUtils.equalsNullSafe(method.getReturnType(), Boolean.TYPE)) {
            return !support.released;
        }
        if (!InternalUtils.equalsNullSafe(method.getReturnType(), ((Method) support.state.factoryMethod).getReturnType())) {
            return null;
        }
        // Forwards the first argument of the expected type to the target method.
        for (Object argument : args) {
            if (support.type.isInstance(argument)) {
                // The null receiver means the target is invoked as a static method; a null result
                // goes to failState, and with no matching argument the loop ends in
                // NoSuchElementException.
                Object result = ((Method) support.state.factoryMethod).invoke(null, support.proxy, argument, 0, support.label,
                        support.counter, support.limit, support.pending, support.cached, 210);
                if (result != null) {
                    return result;
                }
                DexQueryMapper.failState("Required value was null.");
                return null;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
