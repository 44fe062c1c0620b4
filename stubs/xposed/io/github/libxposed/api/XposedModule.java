/*
 * Stand-in for the libxposed API's XposedModule, the base class of a module. The module declares
 * no constructor, so this one takes no argument and the framework attaches itself afterwards.
 */
package io.github.libxposed.api;

public abstract class XposedModule extends XposedInterfaceWrapper implements XposedModuleInterface {
}
