/*
 * Marks a holder of declarations.
 */
package unnamed;

public interface DeclarationContainer {
}
