/*
 * Part of the launcher stand-in (bitpit.launcher): a small launcher that the module is loaded
 * into; it holds one match for each finder step.
 * Keeps a TipProvider per TipMode and shows their tips once the home page is up and not paused.
 */
package bitpit.launcher;

import android.content.Context;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class TipManager {
    public HomePage home;
    public boolean paused;
    public final Map<TipMode, TipProvider> providers = new EnumMap<>(TipMode.class);
    public final List<Tip> shown = new ArrayList<>();

    public TipManager(Context context) {
    }

    public void register(TipMode mode, TipProvider provider) {
        this.providers.put(mode, provider);
    }

    public List<Tip> showTips(Context context) {
        if (this.home != null && !this.paused) {
            for (TipProvider provider : this.providers.values()) {
                if (provider.isEnabled()) {
                    Tip tip = provider.provide(context);
                    if (tip.onShow != null) {
                        tip.onShow.run(tip);
                    }
                    this.shown.add(tip);
                }
            }
            this.providers.clear();
        }
        return this.shown;
    }
}
