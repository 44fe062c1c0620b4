/*
 * Two fields the finder found together.
 */
package unnamed;

import org.luckypray.dexkit.result.FieldData;

public final class FieldPair2 {
    public FieldData first;
    public FieldData second;
}
