/*
 * The members the finder found for one launcher part (the tip system or the empty pop-up row).
 */
package unnamed;

import org.luckypray.dexkit.result.FieldData;
import org.luckypray.dexkit.result.MethodData;

public final class LauncherMembers {
    public MethodData constructor;
    public MethodData method;
    public MethodData handler;
    public FieldData field;
    public FieldData flagField;
    public FieldData extraField;
}
