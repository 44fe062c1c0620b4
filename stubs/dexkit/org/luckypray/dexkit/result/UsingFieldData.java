/*
 * Stand-in for DexKit's field use of a method: the field and whether it is read or written.
 */
package org.luckypray.dexkit.result;

public final class UsingFieldData {
    private final FieldData field;
    private final FieldUsingType usingType;

    UsingFieldData(FieldData field, FieldUsingType usingType) {
        this.field = field;
        this.usingType = usingType;
    }

    public FieldData getField() {
        return this.field;
    }

    public FieldUsingType getUsingType() {
        return this.usingType;
    }
}
