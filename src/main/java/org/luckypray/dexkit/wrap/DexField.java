/*
 * A field named by its descriptor, such as Ljava/lang/Object;->name:Ljava/lang/String;.
 */
package org.luckypray.dexkit.wrap;

public final class DexField implements ISerializable {
    public final String className;
    public final String name;
    public final String typeName;

    public DexField(String descriptor) {
        // The colon is searched only from the arrow on; a missing arrow is still caught by the
        // check below.
        int arrow = descriptor.indexOf("->");
        int colon = descriptor.indexOf(':', arrow);
        if (arrow < 0 || colon < 0) {
            throw new IllegalArgumentException("not a field descriptor: " + descriptor);
        }
        // Both the class part and the type part must each parse as exactly one type, or DexClass
        // throws. "Ljava/lang/Object;->name:Ljava/lang/String;" gives class java.lang.Object, name
        // "name" and type java.lang.String.
        this.className = new DexClass(descriptor.substring(0, arrow)).typeName;
        this.name = descriptor.substring(arrow + 2, colon);
        this.typeName = new DexClass(descriptor.substring(colon + 1)).typeName;
    }

    @Override
    public String serialize() {
        return toString();
    }

    @Override
    public String toString() {
        // Rebuilds the descriptor from the parsed Java names.
        return DexClass.descriptorOf(this.className) + "->" + this.name + ":" + DexClass.descriptorOf(this.typeName);
    }
}
