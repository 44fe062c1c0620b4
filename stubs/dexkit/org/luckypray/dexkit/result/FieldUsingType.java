/*
 * Stand-in for DexKit's kind of field use: a read (get) or a write (put).
 */
package org.luckypray.dexkit.result;

public enum FieldUsingType {
    Read,
    Write;

    public boolean isRead() {
        return this == Read;
    }

    public boolean isWrite() {
        return this == Write;
    }
}
