/*
 * Implements Transformer with three formatting functions chosen by kind. Each reads its input from
 * state, which must hold the type its case casts to before invoke is called.
 */
package unnamed;

/**
 * Small functions shared in one class; {@code kind} picks which one runs.
 */
public final class DispatchFunction implements Transformer {

    public final byte kind;

    public Object state;

    public DispatchFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object key) {
        Object state = this.state;
        switch (kind) {
            case 0: {
                var container = (IndexedCollection) state;
                // The container itself prints as "(this Collection)", so a collection that
                // contains itself does not recurse while being printed.
                return key == container ? "(this Collection)" : String.valueOf(key);
            }
            case 1: {
                var checker = (FeatureSet) state;
                var category = (HookCategory) key;
                String missing = CollectionUtilsKt.joinToString(
                    checker.missingDependencies(category),
                    null, null, null, null, 63);

                // Gives a suffix such as "; without TIP_SYSTEM (missing: ...)" that lists the
                // category's missing dependencies.
                return "; without " + category + " (missing: " + missing + ")";
            }
            default: {
                HookRegistry registry = (HookRegistry) state;
                DescriptorKey descriptorKey = (DescriptorKey) key;
                // Gives the key's name and its row count, for example TIP_MANAGER=1.
                return descriptorKey.name() + "=" + registry.rowsFor(descriptorKey).size();
            }
        }
    }

}
