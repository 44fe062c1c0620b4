/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * The home page, which holds the tip factory.
 */
package bitpit.launcher;

public final class HomePage {
    public final TipFactory tipFactory = new TipFactory();
}
