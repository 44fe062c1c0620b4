/*
 * Two fields the finder found together.
 */
package unnamed;

import org.luckypray.dexkit.result.FieldData;

public final class FieldDataPair {
    public FieldData first;
    public FieldData second;
}
