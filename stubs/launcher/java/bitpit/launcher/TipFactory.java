/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * Builds tips.
 */
package bitpit.launcher;

import android.content.Context;

public final class TipFactory {
    public TipManager manager;

    public Tip create(Context context, int priority, CharSequence text, int button, int icon, TipAction onShow, TipAction onDismiss) {
        return new Tip(this.manager, text, context.getString(button), onShow, onDismiss);
    }

    public static Tip create$default(TipFactory factory, Context context, int priority, CharSequence text, int button, int icon,
            TipAction onShow, TipAction onDismiss, int mask) {
        return factory.create(context, (mask & 1) != 0 ? 0 : priority, text, button, icon, onShow, onDismiss);
    }
}
