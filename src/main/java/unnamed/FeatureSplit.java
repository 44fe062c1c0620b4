/*
 * The two lists InternalUtils.splitFeatures builds.
 */
package unnamed;

import java.util.ArrayList;

public final class FeatureSplit {
    public ArrayList selected;
    public ArrayList unselected;
}
