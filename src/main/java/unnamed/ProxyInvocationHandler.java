/*
 * Handles calls on a dynamic proxy. Methods declared by Object go to
 * ProxyHandlerSupport.handleObjectMethod; every other call sets the shared state's released flag
 * and returns the stored fallback, ignoring its arguments.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class ProxyInvocationHandler implements InvocationHandler {
   public ProxyHandlerSupport state;
   public Object fallback;

   // Object methods are answered directly; any other call marks the state as released.
   @Override
   public final Object invoke(Object proxy, Method method, Object[] args) {
      ProxyHandlerSupport state = this.state;
      Object fallback = this.fallback;
      if (InternalUtils.equalsNullSafe(method.getDeclaringClass(), Object.class)) {
         proxy.getClass();
         return ProxyHandlerSupport.handleObjectMethod(proxy, method, args);
      }
      state.released = true;
      return fallback;
   }
}
