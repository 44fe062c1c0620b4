/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * A tip on the home page.
 */
package bitpit.launcher;

public final class Tip {
    public final TipManager manager;
    public final CharSequence text;
    public final CharSequence button;
    public final TipAction onShow;
    public final TipAction onDismiss;

    public Tip(TipManager manager, CharSequence text, CharSequence button, TipAction onShow, TipAction onDismiss) {
        this.manager = manager;
        this.text = text;
        this.button = button;
        this.onShow = onShow;
        this.onDismiss = onDismiss;
    }

    @Override
    public String toString() {
        return "Thsi{tt=" + this.text + ", b=" + this.button + "}";
    }
}
