/*
 * The set of DescriptorKeys that were found, as the module reads it from a registry's state.
 */
package unnamed;

import java.util.Set;

public class HookOptions {
    public Set keys;

    public HookOptions() {
    }

    public HookOptions(Set keys) {
        this.keys = keys;
    }

    public Set getFeatures() {
        return this.keys;
    }
}
