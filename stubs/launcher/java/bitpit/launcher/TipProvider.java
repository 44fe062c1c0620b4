/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * Gives the tip of one TipMode.
 */
package bitpit.launcher;

import android.content.Context;

public interface TipProvider {
    boolean isEnabled();

    Tip provide(Context context);
}
