/*
 * The state of a registry built from finder results: the keys that hold a row or a field.
 */
package unnamed;

public final class KeySetHolder extends HookOptions {
}
