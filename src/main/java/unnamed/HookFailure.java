/*
 * An unchecked exception with no fields of its own, so it can be thrown without being declared.
 */
package unnamed;

public final class HookFailure extends RuntimeException {}
