/*
 * Mutable state shared with ProxyInvocationHandler, which sets released on any non-Object proxy
 * call, plus the static answer for Object methods called on a proxy.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ProxyHandlerSupport {
   public LauncherHookInstaller state;
   public Class type;
   public Object pending;
   public Object proxy;
   public int counter;
   public int limit;
   public Enum mode;
   public String label;
   public Object cached;
   public Object tag;
   /**
    * Volatile, so a release set during one thread's proxy call is seen by readers on other
    * threads.
    */
   public volatile boolean released;

   // Answers equals and hashCode by identity; any other Object method gets a fixed text.
   public static Object handleObjectMethod(Object proxy, Method method, Object[] args) {
      String name = method.getName();
      Object result;
      if (InternalUtils.equalsNullSafe(name, "equals")) {
         // An equals call with no argument compares against null, which is false for a live proxy.
         result = proxy == (args != null && args.length != 0 ? args[0] : null);
      } else if (InternalUtils.equalsNullSafe(name, "hashCode")) {
         result = System.identityHashCode(proxy);
      } else {
         result = "Niagara Private Space tip";
      }

      return result;
   }
}
