/*
 * A set of chosen categories for InternalUtils.splitFeatures.
 */
package unnamed;

import java.util.Set;

public final class FeatureSelection {
    public Set features;
}
