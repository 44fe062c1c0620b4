/*
 * Two flags whose toString joins the labels of those that are set: with only unsupported set it
 * gives just that label, with neither set an empty join.
 */
package unnamed;

import java.util.ArrayList;

public final class CompatibilityFlags {
    public boolean unsupported;
    public boolean noTipSystem;

    public CompatibilityFlags(boolean unsupported, boolean noTipSystem) {
        this.unsupported = unsupported;
        this.noTipSystem = noTipSystem;
    }

    @Override
    public final String toString() {
        boolean[] values = {this.unsupported, this.noTipSystem};
        String[] labels = {"unsupported", "no_tip_system"};
        ArrayList<String> active = new ArrayList<>();
        for (int index = 0; index < 2; index++) {
            // An unset flag maps to null and is dropped.
            String label = values[index] ? labels[index] : null;
            if (label != null) {
                active.add(label);
            }
        }
        return CollectionUtilsKt.joinToString(active, null, null, null, null, 63);
    }
}
