/*
 * Abstract subclass of InternalUtils that declares no members of its own.
 */
package unnamed;

public abstract class HookBase extends InternalUtils {}
