/*
 * The hook targets found, split by whether their whole HookCategory was found: hooks holds the
 * keys of complete categories, retained the keys of categories that lack some key. The module is
 * active when the PRIVATE_SPACE category is complete; the optional categories that are not are
 * named in the summary.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FeatureSet {
    public final List<DescriptorKey> hooks;
    public final ArrayList retained;

    public FeatureSet(List hooks, List retained) {
        this.hooks = hooks;
        this.retained = new ArrayList(retained);
    }

    public List<DescriptorKey> getHooks() {
        return this.hooks;
    }

    public ArrayList getRetained() {
        return this.retained;
    }

    /** The keys of category that neither list holds. */
    public ArrayList missingDependencies(HookCategory category) {
        ArrayList missing = new ArrayList();
        for (Object key : DescriptorKey.ENTRIES) {
            if (((DescriptorKey) key).getCategory() == category && !this.hooks.contains(key) && !this.retained.contains(key)) {
                missing.add(key);
            }
        }
        return missing;
    }

    /** The categories all of whose keys are in hooks. */
    public Set<HookCategory> enabledHooks() {
        Set<HookCategory> enabled = new LinkedHashSet<>();
        for (Object category : HookCategory.ENTRIES) {
            boolean complete = true;
            for (Object key : DescriptorKey.ENTRIES) {
                if (((DescriptorKey) key).getCategory() == category && !this.hooks.contains(key)) {
                    complete = false;
                }
            }
            if (complete) {
                enabled.add((HookCategory) category);
            }
        }
        return enabled;
    }

    public Set<HookCategory> enabledCategories() {
        return enabledHooks();
    }

    public boolean isActive() {
        return enabledHooks().contains(HookCategory.PRIVATE_SPACE);
    }

    /** "active" or "inactive", then "; without X (missing: ...)" for each incomplete category. */
    public String summary() {
        Set<HookCategory> enabled = enabledHooks();
        ArrayList absent = new ArrayList();
        for (Object category : HookCategory.ENTRIES) {
            if (!enabled.contains(category)) {
                absent.add(category);
            }
        }
        DispatchFunction describe = new DispatchFunction((byte) 1);
        describe.state = this;
        return (isActive() ? "active" : "inactive") + CollectionUtilsKt.joinToString(absent, "", "", "", describe, 0);
    }
}
